/*
 * Requests the organization list and turns the reply into Organization objects. buildQuery asks
 * for the id, name and logo URL flags inside an organizations filter record. parseResponse reads
 * those same three fields from each returned record, so the two lists of fields must stay in step.
 */
package app.reports;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;
import app.proto.FilterField;
import app.proto.FilterFieldMessage;
import app.proto.OrganizationField;
import app.proto.OrganizationFieldMessage;
import app.proto.SessionField;
import app.proto.SessionMessage;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class OrganizationsSpec implements MessageStrategy<List<? extends Organization>> {
   @Override
   public SessionMessage buildQuery() {
      RecordBuilder<FilterField> filterMessage = new FilterFieldMessage();
      RecordBuilder<OrganizationField> filter = new OrganizationFieldMessage();
      filter.setFlag(OrganizationField.Id);
      filter.setFlag(OrganizationField.NameField);
      filter.setFlag(OrganizationField.LogoFileURL);
      // The organization field record is nested under the Organizations filter field before the
      // whole filter is wrapped as a root message.
      filterMessage.setRecord(filter.getRecord(), FilterField.Organizations);
      return RequestUtilsKt.toRoot(filterMessage);
   }

   @Override
   public MessageResult<List<? extends Organization>> parseResponse(SessionMessage root) {
      Intrinsics.checkParameterIsNotNull(root, "root");
      List<DataRow> list = root.getNestedRecords(SessionField.Data);
      List<Organization> organizations = new ArrayList<>();
      // Only the first Data record is examined and later ones are ignored; an empty Data list
      // leaves records null.
      DataRow dataRow = CollectionsKt.firstOrNull(list);
      Iterable records;
      if (dataRow != null) {
         records = dataRow.findRecords(FilterField.Organizations.getValue());
      } else {
         records = null;
      }

      // With no data row or no organization records the result is still Ok, holding an empty list
      // rather than a failure.
      if (records != null) {
         for (DataRow element : (Iterable<DataRow>) records) {
            OrganizationFieldMessage message = new OrganizationFieldMessage(element);
            // The id is read as an unsigned 64-bit value but kept in a signed long, which is why
            // Organization prints it unsigned.
            Organization organization = new Organization(message.readUInt64(OrganizationField.Id), null);
            organization.setName(message.readString(OrganizationField.NameField));
            organization.setLogoUrl(message.readString(OrganizationField.LogoFileURL));
            organizations.add(organization);
         }
      }

      return new MessageResult.Ok<>(organizations);
   }
}
