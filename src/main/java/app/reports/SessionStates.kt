package app.reports

import app.proto.AccessLevel
import app.proto.LoginStateType

/**
 * The copy with named, defaulted arguments that Kotlin callers use.
 */
fun SessionState.copy(
        selectedExpoId: Long = this.selectedExpoId,
        selectedOrgaId: Long = this.selectedOrgaId,
        username: String = this.username,
        sessionKey: String = this.sessionKey,
        loginState: LoginStateType = this.loginState,
        userType: AccessLevel = this.userType
): SessionState = copy(selectedExpoId, selectedOrgaId, username, sessionKey, loginState, userType)
