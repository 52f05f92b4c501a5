/*
 * Sends an entry-list query for one contact type with a template attribute record under Items,
 * then turns each record under the reply's Items into a RegistrationType. Each instance stays
 * bound to the contact type it was built with.
 */
package reports.filters

import app.proto.ContactType
import app.proto.EntryListMessage
import app.proto.ExpoQueryField
import app.proto.RegistrationAttribute
import app.proto.RegistrationAttributeMessage
import app.proto.SessionField
import app.proto.SessionMessage
import app.reports.MessageResult
import app.reports.MessageStrategy
import app.reports.toRoot

/**
 * Fetches the registration types of one contact type, as an entry list of registration
 * attributes under Items.
 */
class FetchRegistrationTypesMessageStrategy(private val contactType: ContactType) : MessageStrategy<List<RegistrationType>> {
    override fun buildQuery(): SessionMessage {
        val list = EntryListMessage()
        list.setEnum(contactType, ExpoQueryField.Type)
        // The nested attribute asks for the fields that parseResponse reads.
        val attribute = RegistrationAttributeMessage()
        attribute.setFlag(RegistrationAttribute.RegistrationTypeID)
        attribute.setFlag(RegistrationAttribute.NameField)
        // The template goes in as one record under Items, the same key the reply's list is read
        // from.
        list.setRecord(attribute.record, ExpoQueryField.Items)
        return toRoot(list)
    }

    override fun parseResponse(root: SessionMessage): MessageResult<List<RegistrationType>> {
        val list = EntryListMessage(root.getNestedRecord(SessionField.Data))
        return MessageResult.Ok(list.getNestedRecords(ExpoQueryField.Items)
                .map { RegistrationAttributeMessage(it) }
                .map { RegistrationType(it.readUInt64(RegistrationAttribute.RegistrationTypeID).toULong(), it.readString(RegistrationAttribute.NameField)) })
    }
}
