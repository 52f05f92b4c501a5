/*
 * Sends a request marked only as a delete, with no keys set, and accepts any reply as success,
 * since parseResponse ignores the root.
 */
package reports.filters

import app.proto.RequestMessage
import app.proto.SessionMessage
import app.reports.MessageResult
import app.reports.MessageStrategy
import app.reports.toRoot

/**
 * Deletes the stored filter settings, so that the defaults apply again.
 */
class ResetFilterSettingsMessageStrategy : MessageStrategy<Unit> {
    override fun buildQuery(): SessionMessage {
        val request = RequestMessage()
        request.delete()
        return toRoot(request)
    }

    override fun parseResponse(root: SessionMessage): MessageResult<Unit> = MessageResult.Ok(Unit)
}
