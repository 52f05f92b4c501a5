/*
 * Turns a Login into a login request, and turns the server's reply into either a SessionState or a
 * failure. buildQuery packs one user-field record holding the username, a string derived from the
 * password, a link state, client info and four flagged fields, then wraps it as the root message.
 * parseResponse reads the first user record of the reply and checks, in order, version
 * incompatibility, session validity and report access before it returns the session.
 */
package app.reports;

import app.proto.AccessLevel;
import app.proto.LoginErrorCodeType;
import app.proto.LoginStateType;
import app.proto.PermissionType;
import app.proto.SessionField;
import app.proto.SessionMessage;
import app.proto.UserField;
import app.proto.UserFieldMessage;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import net.alvotec.RecordBuilder;

public final class LoginProtocol implements MessageStrategy<SessionState> {
    public final Login loginDetails;

    public LoginProtocol(Login login) {
        this.loginDetails = login;
    }

    @Override
    public SessionMessage buildQuery() {
        RecordBuilder[] records = new RecordBuilder[1];
        RecordBuilder<UserField> userFieldMessage = new UserFieldMessage();
        userFieldMessage.setString(this.loginDetails.getUsername(), UserField.UserName);
        String sha256Hex = Sha256Kt.sha256(this.loginDetails.getPassword());
        // Falls back to an empty string when sha256 returns null, so setString never receives null
        // for the password field.
        if (sha256Hex == null) {
            sha256Hex = "";
        }
        userFieldMessage.setString(sha256Hex, UserField.Password);
        userFieldMessage.setEnum(LoginStateType.Link, UserField.State);
        userFieldMessage.setRecord(Platform.Companion.buildInfo().getRecord(), UserField.ClientInfo);
        userFieldMessage.setFlag(UserField.AccountType);
        userFieldMessage.setFlag(UserField.Permission);
        userFieldMessage.setFlag(UserField.FullName);
        userFieldMessage.setFlag(UserField.Email);
        records[0] = userFieldMessage;
        return RequestUtilsKt.toRoot(records);
    }

    @Override
    public MessageResult<SessionState> parseResponse(SessionMessage sessionMessage) {
        // CollectionsKt.first throws when the reply holds no Data records, so such a reply ends in
        // an exception rather than a Failed result.
        RecordBuilder userFieldMessage = new UserFieldMessage(CollectionsKt.first(sessionMessage.getNestedRecords(SessionField.Data)));
        boolean hasAccess = true;
        if (userFieldMessage.readOrDefault(UserField.Error, LoginErrorCodeType.lookup, LoginErrorCodeType.NoType) == LoginErrorCodeType.VersionIncompatible) {
            return new MessageResult.Failed(new MessageError.IncompatibleVersion());
        }
        String username = userFieldMessage.readString(UserField.UserName);
        String sessionKey = sessionMessage.readString(SessionField.IdentityToken);
        LoginStateType loginStateType = (LoginStateType) userFieldMessage.readOrDefault(UserField.State, LoginStateType.lookup, LoginStateType.Null);
        AccessLevel accountType = (AccessLevel) userFieldMessage.readOrDefault(UserField.AccountType, AccessLevel.lookup, AccessLevel.Null);
        // Mask 3 sets bits 1 and 2, so both selected ids take Defaults.getZero() instead of the 0
        // passed here; a fresh login never carries an expo or organization selection.
        SessionState sessionState = new SessionState(0, 0, username, sessionKey, loginStateType, accountType, 3, (DefaultConstructorMarker) null);
        List<PermissionType> permissions = userFieldMessage.readList(UserField.Permission, PermissionType.lookup);
        // Standard users need the basic report permission; other account types always have access.
        if (accountType == AccessLevel.Standard) {
            hasAccess = !permissions.isEmpty() && permissions.contains(PermissionType.ReportBasic);
        }
        // Validity is checked before access, so a Standard user whose login fails gets
        // InvalidCredentials, not AccessDenied; isValid needs a non-empty session whose state is
        // Linked.
        if (!sessionState.isValid()) {
            return new MessageResult.Failed(new MessageError.InvalidCredentials());
        }
        if (!hasAccess) {
            return new MessageResult.Failed(new MessageError.AccessDenied());
        }
        return new MessageResult.Ok<>(sessionState);
    }
}
