package stub;

import app.proto.AccessLevel;
import app.proto.ClientInfoField;
import app.proto.ClientInfoMessage;
import app.proto.LoginErrorCodeType;
import app.proto.LoginStateType;
import app.proto.PermissionType;
import app.proto.SessionField;
import app.proto.SessionMessage;
import app.proto.UserField;
import app.proto.UserFieldMessage;
import app.reports.Sha256Kt;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.alvotec.DataRow;

/**
 * Part of the stub report server (a stand-in for the report server): answers a login record
 * (UserFieldMessage) from the data's "user" records and keeps the session keys it hands out.
 *
 * A "server" record's minClientVersion turns older apps away with VersionIncompatible. An empty
 * user name gives NoUserName, an empty password (or the hash of one) NoPassword. An unknown user
 * or a password whose SHA-256 hex differs from the user's is Denied. Otherwise the user is Linked
 * under a fresh session key, sent as the root's IdentityToken, and the fields that the request
 * flags (AccountType, Permission, FullName, Email) are filled in.
 *
 * A session starts with the user's own organization and no expo selected.
 */
final class Logins {
    private static final String EMPTY_PASSWORD = Sha256Kt.sha256("");

    // what the server keeps for one session key
    static final class Session {
        final String user;
        long organization;
        long expo;

        Session(String user, long organization) {
            this.user = user;
            this.organization = organization;
        }
    }

    private final StubData data;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    Logins(StubData data) {
        this.data = data;
    }

    // the session under the key, or null
    Session sessionOf(String sessionKey) {
        return sessions.get(sessionKey);
    }

    void answer(DataRow request, SessionMessage reply) {
        UserFieldMessage query = new UserFieldMessage(request);
        UserFieldMessage answer = new UserFieldMessage();
        String name = query.readString(UserField.UserName);
        String password = query.readString(UserField.Password);
        answer.setString(name, UserField.UserName);
        LoginErrorCodeType error = null;
        if (tooOld(new ClientInfoMessage(query.getNestedRecord(UserField.ClientInfo)).readString(ClientInfoField.Version))) {
            error = LoginErrorCodeType.VersionIncompatible;
        } else if (name.isEmpty()) {
            error = LoginErrorCodeType.NoUserName;
        } else if (password.isEmpty() || password.equals(EMPTY_PASSWORD)) {
            error = LoginErrorCodeType.NoPassword;
        }
        StubData.Record user = data.find("user", "name", name);
        if (error != null || user == null || !user.get("password").equalsIgnoreCase(password)) {
            if (error != null) {
                answer.setEnum(error, UserField.Error);
            }
            answer.setEnum(LoginStateType.Denied, UserField.State);
        } else {
            String sessionKey = UUID.randomUUID().toString();
            sessions.put(sessionKey, new Session(name, user.number("organization")));
            reply.setString(sessionKey, SessionField.IdentityToken);
            answer.setEnum(LoginStateType.Linked, UserField.State);
            if (query.hasField(UserField.AccountType)) {
                answer.setEnum(AccessLevel.valueOf(user.get("account")), UserField.AccountType);
            }
            if (query.hasField(UserField.Permission)) {
                EnumSet<PermissionType> permissions = EnumSet.noneOf(PermissionType.class);
                for (String permission : user.list("permissions")) {
                    permissions.add(PermissionType.valueOf(permission));
                }
                answer.setEnums(permissions, UserField.Permission);
            }
            if (query.hasField(UserField.FullName)) {
                answer.setString(user.get("fullName"), UserField.FullName);
            }
            if (query.hasField(UserField.Email)) {
                answer.setString(user.get("email"), UserField.Email);
            }
        }
        reply.setRecord(answer.getRecord(), SessionField.Data);
    }

    // whether the version ("3.37") is below the data's minClientVersion; one that is not a
    // dotted number is
    private boolean tooOld(String version) {
        List<StubData.Record> servers = data.all("server");
        String minimum = servers.isEmpty() ? "" : servers.get(0).get("minClientVersion");
        if (minimum.isEmpty()) {
            return false;
        }
        if (!version.matches("\\d+(\\.\\d+)*")) {
            return true;
        }
        String[] have = version.split("\\.");
        String[] need = minimum.split("\\.");
        for (int i = 0; i < Math.max(have.length, need.length); i++) {
            int a = i < have.length ? Integer.parseInt(have[i]) : 0;
            int b = i < need.length ? Integer.parseInt(need[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }
}
