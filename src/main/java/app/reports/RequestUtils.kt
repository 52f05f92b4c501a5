/*
 * Wraps one or more request records in a new session root message.
 */
package app.reports

import app.proto.SessionField
import app.proto.SessionMessage
import net.alvotec.RecordBuilder

/**
 * Puts each record under Data, in order; parsers read the reply's Data rows by the same position.
 */
fun toRoot(vararg records: RecordBuilder<*>): SessionMessage {
    val root = SessionMessage()
    records.forEach { root.setRecord(it.record, SessionField.Data) }
    return root
}
