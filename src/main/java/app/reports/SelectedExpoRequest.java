/*
 * Sends the selected expo id in a user record under the session root and returns the session id
 * from the reply.
 */
package app.reports;

import app.proto.SessionField;
import app.proto.SessionMessage;
import app.proto.UserField;
import app.proto.UserFieldMessage;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Selects an expo for the session. The result is the session id that the reply carries in
 * SessionField.SessionID.
 */
public final class SelectedExpoRequest implements MessageStrategy<Long> {
   public final long id;

   public SelectedExpoRequest(long id) {
      this.id = id;
   }

   public SelectedExpoRequest(long id, DefaultConstructorMarker marker) {
      this(id);
   }

   @Override
   public SessionMessage buildQuery() {
      UserFieldMessage user = new UserFieldMessage();
      user.setUInt64(this.id, UserField.SelectedExpoID);
      return RequestUtilsKt.toRoot(user);
   }

   @Override
   public MessageResult<Long> parseResponse(SessionMessage root) {
      // Reads SessionID from the root itself, not from a Data record; the reply's user record is
      // never consulted.
      return new MessageResult.Ok<>(root.readUInt64(SessionField.SessionID));
   }
}
