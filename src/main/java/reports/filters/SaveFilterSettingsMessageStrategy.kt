/*
 * Sends an update request holding one registration-field record for partners and one for visitors,
 * each with its id list and operator, under the keys the fetch strategy reads. Any reply counts as
 * success.
 */
package reports.filters

import app.proto.InclusionType
import app.proto.RegistrationField
import app.proto.RegistrationFieldMessage
import app.proto.RequestKey
import app.proto.RequestMessage
import app.proto.SessionMessage
import app.reports.MessageResult
import app.reports.MessageStrategy
import app.reports.toRoot

/**
 * Stores the filter settings in the form FetchFilterSettingsMessageStrategy reads them.
 */
class SaveFilterSettingsMessageStrategy(private val settings: FilterSettings) : MessageStrategy<Unit> {
    override fun buildQuery(): SessionMessage {
        val request = RequestMessage()
        request.update()
        request.setRecord(registrationField(settings.partnerRegistrationTypes, settings.partnerOperator), RequestKey.PartnerType)
        request.setRecord(registrationField(settings.visitorRegistrationTypes, settings.visitorOperator), RequestKey.VisitorType)
        return toRoot(request)
    }

    override fun parseResponse(root: SessionMessage): MessageResult<Unit> = MessageResult.Ok(Unit)

    /**
     * also returns the message once filled, and .record hands its record to setRecord.
     */
    private fun registrationField(ids: List<ULong>, operator: InclusionType) = RegistrationFieldMessage().also {
        // toLong keeps the bits, so ids above Long.MAX_VALUE go out as negative longs and come
        // back through toULong.
        it.setUInt64Array(ids.map { id -> id.toLong() }, RegistrationField.RegistrationTypeIDs)
        it.setEnum(operator, RegistrationField.Operator)
    }.record
}
