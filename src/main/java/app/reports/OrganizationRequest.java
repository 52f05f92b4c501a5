/*
 * Sends the chosen organization id in a user record and returns the id that the server puts in the
 * reply's user record.
 */
package app.reports;

import app.proto.SessionField;
import app.proto.SessionMessage;
import app.proto.UserField;
import app.proto.UserFieldMessage;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Selects an organization for the session. The result is the organization id the server reports
 * back as selected.
 */
public final class OrganizationRequest implements MessageStrategy<Long> {
   public final long id;

   public OrganizationRequest(long id) {
      this.id = id;
   }

   /**
    * Takes the marker only to delegate; its value is ignored.
    */
   public OrganizationRequest(long id, DefaultConstructorMarker marker) {
      this(id);
   }

   @Override
   public SessionMessage buildQuery() {
      UserFieldMessage user = new UserFieldMessage();
      user.setUInt64(this.id, UserField.OrganizationID);
      return RequestUtilsKt.toRoot(user);
   }

   @Override
   public MessageResult<Long> parseResponse(SessionMessage root) {
      UserFieldMessage user = new UserFieldMessage(root.getNestedRecord(SessionField.Data));
      // Reads from the root's Data record, the same place where buildQuery wrote the user record.
      return new MessageResult.Ok<>(user.readUInt64(UserField.OrganizationID));
   }
}
