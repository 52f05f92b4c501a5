/*
 * Builds a read request that flags the two filter keys, then wraps each record nested in the reply
 * as a registration field to take its id list and operator. The class keeps no state, so one
 * instance can serve repeated fetches.
 */
package reports.filters

import app.proto.InclusionType
import app.proto.RegistrationField
import app.proto.RegistrationFieldMessage
import app.proto.RequestKey
import app.proto.RequestMessage
import app.proto.SessionField
import app.proto.SessionMessage
import app.reports.MessageResult
import app.reports.MessageStrategy
import app.reports.toRoot

/**
 * Reads the filter settings: one RegistrationFieldMessage each under PartnerType and VisitorType.
 * A missing one reads as no ids and the Null operator.
 */
class FetchFilterSettingsMessageStrategy : MessageStrategy<FilterSettings> {
    override fun buildQuery(): SessionMessage {
        val request = RequestMessage()
        request.read()
        // The flags name the records the reply is expected to carry, the same keys parseResponse
        // reads.
        request.setFlag(RequestKey.PartnerType)
        request.setFlag(RequestKey.VisitorType)
        return toRoot(request)
    }

    override fun parseResponse(root: SessionMessage): MessageResult<FilterSettings> {
        val request = RequestMessage(root.getNestedRecord(SessionField.Data))
        val partner = RegistrationFieldMessage(request.getNestedRecord(RequestKey.PartnerType))
        val visitor = RegistrationFieldMessage(request.getNestedRecord(RequestKey.VisitorType))
        // Never fails by itself; the result is always Ok.
        return MessageResult.Ok(FilterSettings(partner.typeIds(), partner.operator(), visitor.typeIds(), visitor.operator()))
    }

    /**
     * toULong keeps the bits, so an id stored as -1 reads back as 18446744073709551615; the save
     * strategy's toLong reverses this.
     */
    private fun RegistrationFieldMessage.typeIds() =
            readUInt64Array(RegistrationField.RegistrationTypeIDs).map { it.toULong() }

    // Kotlin reads InclusionType.Companion as the nested class, so the lookup is made here.
    private fun RegistrationFieldMessage.operator() =
            readOrDefault(RegistrationField.Operator, InclusionType.Companion(), InclusionType.Null)
}
