/*
 * Drives LoginProtocol.parseResponse with replies built in memory: reply nests a user record with
 * state, account level and permissions under Data and adds an identity token, and failure casts
 * the result to Failed to take its error. Each case changes only the fields that decide the
 * outcome.
 */
package app.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.proto.AccessLevel;
import app.proto.LoginErrorCodeType;
import app.proto.LoginStateType;
import app.proto.PermissionType;
import app.proto.SessionField;
import app.proto.SessionMessage;
import app.proto.UserField;
import app.proto.UserFieldMessage;
import java.util.Arrays;
import java.util.EnumSet;
import org.junit.Test;

public class LoginProtocolTest {
    private final LoginProtocol protocol = new LoginProtocol(new Login("anna", "secret"));

    private static SessionMessage reply(LoginStateType state, AccessLevel account, PermissionType... permissions) {
        UserFieldMessage user = new UserFieldMessage();
        user.setString("anna", UserField.UserName);
        user.setEnum(state, UserField.State);
        user.setEnum(account, UserField.AccountType);
        EnumSet<PermissionType> set = EnumSet.noneOf(PermissionType.class);
        set.addAll(Arrays.asList(permissions));
        user.setEnums(set, UserField.Permission);
        SessionMessage root = new SessionMessage();
        root.setString("token", SessionField.IdentityToken);
        root.setRecord(user.getRecord(), SessionField.Data);
        return root;
    }

    private MessageError failure(SessionMessage reply) {
        // The cast throws ClassCastException, failing the test, when a reply is accepted instead.
        return ((MessageResult.Failed) protocol.parseResponse(reply)).getError();
    }

    @Test
    public void repliesFailOnVersionCredentialsAndPermission() {
        // The reply is otherwise acceptable, so the failure has to come from the version error set
        // on its nested user record.
        SessionMessage oldClient = reply(LoginStateType.Linked, AccessLevel.Admin);
        new UserFieldMessage(oldClient.getNestedRecord(SessionField.Data)).setEnum(LoginErrorCodeType.VersionIncompatible, UserField.Error);
        assertTrue(failure(oldClient) instanceof MessageError.IncompatibleVersion);

        // Credentials are checked before permissions.
        assertTrue(failure(reply(LoginStateType.Denied, AccessLevel.Standard)) instanceof MessageError.InvalidCredentials);
        // A Standard account whose permissions lack ReportBasic is refused, while ReportBasic
        // alone is enough in the next test.
        assertTrue(failure(reply(LoginStateType.Linked, AccessLevel.Standard, PermissionType.Export)) instanceof MessageError.AccessDenied);
    }

    @Test
    public void aLinkedReplyGivesTheSession() {
        SessionState standard = ((MessageResult.Ok<SessionState>) protocol.parseResponse(
                reply(LoginStateType.Linked, AccessLevel.Standard, PermissionType.ReportBasic))).getValue();
        // The session carries the reply's user name and token along with its state and account
        // level.
        assertEquals(new SessionState(0, 0, "anna", "token", LoginStateType.Linked, AccessLevel.Standard), standard);
        // Accounts above Standard need no permission.
        assertTrue(protocol.parseResponse(reply(LoginStateType.Linked, AccessLevel.Admin)) instanceof MessageResult.Ok);
    }
}
