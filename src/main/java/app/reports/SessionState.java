package app.reports;

import app.proto.AccessLevel;
import app.proto.LoginStateType;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata(d1 = {"\0<\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\r\n\u0002\u0010\u000b\n\u0002\b\u000e\n\u0002\u0010\b\n\u0002\b\t\b\u0086\b\u0018\0 12\u00020\u0001:\u00011BL\u0012\f\b\u0002\u0010\u0002\u001a\u00060\u0003j\u0002`\u0004\u0012\f\b\u0002\u0010\u0005\u001a\u00060\u0003j\u0002`\u0004\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u0012\b\b\u0002\u0010\b\u001a\u00020\u0007\u0012\b\b\u0002\u0010\t\u001a\u00020\n\u0012\b\b\u0002\u0010\u000b\u001a\u00020\f\u00f8\u0001\0\u00a2\u0006\u0002\u0010\rJ\u0006\u0010\u0019\u001a\u00020\u001aJ\u0015\u0010\u001b\u001a\u00060\u0003j\u0002`\u0004H\u00c6\u0003\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0011J\u0015\u0010\u001c\u001a\u00060\u0003j\u0002`\u0004H\u00c6\u0003\u00f8\u0001\0\u00a2\u0006\u0002\u0010\u0011J\t\u0010\u001d\u001a\u00020\u0007H\u00c6\u0003J\t\u0010\u001e\u001a\u00020\u0007H\u00c6\u0003J\t\u0010\u001f\u001a\u00020\nH\u00c6\u0003J\t\u0010 \u001a\u00020\fH\u00c6\u0003JW\u0010!\u001a\u00020\u00002\f\b\u0002\u0010\u0002\u001a\u00060\u0003j\u0002`\u00042\f\b\u0002\u0010\u0005\u001a\u00060\u0003j\u0002`\u00042\b\b\u0002\u0010\u0006\u001a\u00020\u00072\b\b\u0002\u0010\b\u001a\u00020\u00072\b\b\u0002\u0010\t\u001a\u00020\n2\b\b\u0002\u0010\u000b\u001a\u00020\fH\u00c6\u0001\u00f8\u0001\0\u00a2\u0006\u0004\b\"\u0010#J\u0013\u0010$\u001a\u00020\u001a2\b\u0010%\u001a\u0004\u0018\u00010\u0001H\u00d6\u0003J\u0006\u0010&\u001a\u00020\u001aJ\u0006\u0010'\u001a\u00020\u001aJ\t\u0010(\u001a\u00020)H\u00d6\u0001J\u0006\u0010*\u001a\u00020\u001aJ\u0006\u0010+\u001a\u00020\u001aJ\u0006\u0010,\u001a\u00020\u001aJ\u0006\u0010-\u001a\u00020\u001aJ\u0006\u0010.\u001a\u00020\u001aJ\u0006\u0010/\u001a\u00020\u001aJ\b\u00100\u001a\u00020\u0007H\u0016R\u0011\u0010\t\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u001a\u0010\u0002\u001a\u00060\u0003j\u0002`\u0004\u00f8\u0001\0\u00a2\u0006\n\n\u0002\u0010\u0012\u001a\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0005\u001a\u00060\u0003j\u0002`\u0004\u00f8\u0001\0\u00a2\u0006\n\n\u0002\u0010\u0012\u001a\u0004\b\u0013\u0010\u0011R\u0011\u0010\b\u001a\u00020\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0015R\u0011\u0010\u000b\u001a\u00020\f\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0017R\u0011\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\u0018\u0010\u0015\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u00062"}, d2 = {"Lcom/example/reports/SessionState;", "", "selectedExpoId", "Lkotlin/ULong;", "Lcom/example/reports/Id;", "selectedOrgaId", "username", "", "sessionKey", "loginState", "Lcom/example/proto/LoginStateType;", "userType", "Lcom/example/proto/AccountType;", "(JJLjava/lang/String;Ljava/lang/String;Lcom/example/proto/LoginStateType;Lcom/example/proto/AccountType;Lkotlin/jvm/internal/DefaultConstructorMarker;)V", "getLoginState", "()Lcom/example/proto/LoginStateType;", "getSelectedExpoId", "()J", "J", "getSelectedOrgaId", "getSessionKey", "()Ljava/lang/String;", "getUserType", "()Lcom/example/proto/AccountType;", "getUsername", "canSupportEventBoxes", "", "component1", "component2", "component3", "component4", "component5", "component6", "copy", "copy-l57LYMA", "(JJLjava/lang/String;Ljava/lang/String;Lcom/example/proto/LoginStateType;Lcom/example/proto/AccountType;)Lcom/example/reports/SessionState;", "equals", "other", "hasSelectedExpo", "hasSelectedOrga", "hashCode", "", "isEmpty", "isPrivilegedUser", "isStandardUser", "isValid", "notEmpty", "shouldShowOrganizations", "toString", "Companion", "reports_release"}, mv = {1, 1, 15})
public final class SessionState {
    public final LoginStateType loginState;
    public final long selectedExpoId;
    public final long selectedOrgaId;
    public final String sessionKey;
    public final AccessLevel userType;
    public final String username;

    // Creates the companion and an all-default session when the class is loaded.
    static {
        new Companion(null);
        new SessionState(0L, 0L, null, null, null, null, 63, null);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    public SessionState(long selectedExpoId, long selectedOrgaId, String username, String sessionKey, LoginStateType loginState, AccessLevel userType) {
        this.selectedExpoId = selectedExpoId;
        this.selectedOrgaId = selectedOrgaId;
        this.username = username;
        this.sessionKey = sessionKey;
        this.loginState = loginState;
        this.userType = userType;
    }

    public final LoginStateType getLoginState() {
        return this.loginState;
    }

    public final long getSelectedExpoId() {
        return this.selectedExpoId;
    }

    public final long getSelectedOrgaId() {
        return this.selectedOrgaId;
    }

    public final String getSessionKey() {
        return this.sessionKey;
    }

    public final AccessLevel getUserType() {
        return this.userType;
    }

    public final String getUsername() {
        return this.username;
    }

    public final boolean hasSelectedExpo() {
        return this.selectedExpoId != Defaults.getZero();
    }

    public final boolean hasSelectedOrga() {
        return this.selectedOrgaId != Defaults.getZero();
    }

    public final boolean isEmpty() {
        return StringsKt.isBlank(this.username) && StringsKt.isBlank(this.sessionKey) && this.loginState == LoginStateType.Null && this.userType == AccessLevel.Null;
    }

    public final boolean isPrivilegedUser() {
        AccessLevel accountType = this.userType;
        return accountType == AccessLevel.Admin || accountType == AccessLevel.System || accountType == AccessLevel.Super;
    }

    public final boolean isValid() {
        return notEmpty() && this.loginState == LoginStateType.Linked;
    }

    /**
     * True for every logged-in session; otherwise the app goes back to login.
     */
    public final boolean shouldShowOrganizations() {
        return isValid();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("selectedExpo=");
        sb.append(Long.toUnsignedString(this.selectedExpoId));
        sb.append(", selectedOrga=");
        sb.append(Long.toUnsignedString(this.selectedOrgaId));
        sb.append(", username=");
        sb.append(this.username);
        sb.append(", sessionKey=");
        sb.append(this.sessionKey);
        sb.append(", loginState=");
        sb.append(this.loginState);
        sb.append(", userType=");
        sb.append(this.userType);
        return sb.toString();
    }

    public SessionState(long selectedExpoId, long selectedOrgaId, String username, String sessionKey, LoginStateType loginState, AccessLevel userType, DefaultConstructorMarker marker) {
        this(selectedExpoId, selectedOrgaId, username, sessionKey, loginState, userType);
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public SessionState(long selectedExpoId, long selectedOrgaId, String username, String sessionKey, LoginStateType loginState, AccessLevel userType, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? Defaults.getZero() : selectedExpoId,
                (mask & 2) != 0 ? Defaults.getZero() : selectedOrgaId,
                (mask & 4) != 0 ? "" : username,
                (mask & 8) != 0 ? "" : sessionKey,
                (mask & 16) != 0 ? LoginStateType.Null : loginState,
                (mask & 32) != 0 ? AccessLevel.Null : userType);
    }

    public SessionState() {
        this(0, 0, (String) null, (String) null, (LoginStateType) null, (AccessLevel) null, 63, (DefaultConstructorMarker) null);
    }

    // Each bit set in mask keeps the current value of the matching field.
    public static SessionState copy$default(SessionState sessionState, long selectedExpoId, long selectedOrgaId, String username, String sessionKey, LoginStateType loginState, AccessLevel userType, int mask, Object unused) {
        SessionState source = sessionState;
        long newExpoId = (mask & 1) != 0 ? source.selectedExpoId : selectedExpoId;
        long newOrgaId = (mask & 2) != 0 ? source.selectedOrgaId : selectedOrgaId;
        String newUsername = (mask & 4) != 0 ? source.username : username;
        String newSessionKey = (mask & 8) != 0 ? source.sessionKey : sessionKey;
        LoginStateType newLoginState = (mask & 16) != 0 ? source.loginState : loginState;
        AccessLevel newUserType = (mask & 32) != 0 ? source.userType : userType;
        return sessionState.copy(newExpoId, newOrgaId, newUsername, newSessionKey, newLoginState, newUserType);
    }

    public final SessionState copy(long selectedExpoId, long selectedOrgaId, String username, String sessionKey, LoginStateType loginState, AccessLevel userType) {
        return new SessionState(selectedExpoId, selectedOrgaId, username, sessionKey, loginState, userType);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SessionState) {
                SessionState sessionState = (SessionState) other;
                if (this.selectedExpoId == sessionState.selectedExpoId && this.selectedOrgaId == sessionState.selectedOrgaId && Intrinsics.areEqual(this.username, sessionState.username) && Intrinsics.areEqual(this.sessionKey, sessionState.sessionKey) && Intrinsics.areEqual(this.loginState, sessionState.loginState) && Intrinsics.areEqual(this.userType, sessionState.userType)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long expoId = this.selectedExpoId;
        long orgaId = this.selectedOrgaId;
        int result = ((((int) (expoId ^ (expoId >>> 32))) * 31) + ((int) (orgaId ^ (orgaId >>> 32)))) * 31;
        String name = this.username;
        int userTypeHash = 0;
        int usernameHash = (result + (name != null ? name.hashCode() : 0)) * 31;
        String key = this.sessionKey;
        int sessionKeyHash = (usernameHash + (key != null ? key.hashCode() : 0)) * 31;
        LoginStateType loginStateType = this.loginState;
        int loginStateHash = (sessionKeyHash + (loginStateType != null ? loginStateType.hashCode() : 0)) * 31;
        AccessLevel accountType = this.userType;
        if (accountType != null) {
            userTypeHash = accountType.hashCode();
        }
        return loginStateHash + userTypeHash;
    }

    public final boolean notEmpty() {
        return !isEmpty();
    }
}
