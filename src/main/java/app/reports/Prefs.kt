/*
 * Collects the string keys under which the settings and the session are stored, shared through the
 * companion object.
 */
package app.reports

/**
 * Preference keys, one per stored setting.
 */
class Prefs {
    companion object {
        val debugHost = "debug_host"
        val debugMode = "debug_mode"
        val selectedExpoId = "selected_expo_id"
        val selectedOrgaId = "selected_orga_id"
        val username = "username"
        val sessionKey = "session_key"
        val loginState = "login_state"
        val userType = "user_type"
    }
}
