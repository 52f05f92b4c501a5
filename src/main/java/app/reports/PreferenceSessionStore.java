/*
 * Persists the current session and two debug settings in the app's default SharedPreferences,
 * under key names supplied by Prefs.Companion. getSession rebuilds a SessionState from those keys
 * and fills gaps with zero ids, empty strings and the Null enum values. setSession writes every
 * field back in one commit, so the two methods must keep the same keys and encodings.
 */
package app.reports;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import app.proto.AccessLevel;
import app.proto.LoginStateType;
import net.alvotec.FieldMap;

public final class PreferenceSessionStore implements Storage {
    public final SharedPreferences preferences;

    public PreferenceSessionStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public String getDebugHost() {
        String key = Prefs.Companion.getDebugHost();
        String fallback = "";
        String host = this.preferences.getString(key, fallback);
        // The null check guarantees callers a non-null host; a missing key yields the empty
        // string.
        return host != null ? host : fallback;
    }

    @Override
    public boolean isDebugMode() {
        return this.preferences.getBoolean(Prefs.Companion.getDebugMode(), false);
    }

    @Override
    public SessionState getSession() {
        String expoKey = Prefs.Companion.getSelectedExpoId();
        long selectedExpoId = this.preferences.getLong(expoKey, 0);
        String username = "";
        String orgaKey = Prefs.Companion.getSelectedOrgaId();
        long selectedOrgaId = this.preferences.getLong(orgaKey, 0);
        String usernameKey = Prefs.Companion.getUsername();
        String storedUsername = this.preferences.getString(usernameKey, "");
        if (storedUsername != null) {
            username = storedUsername;
        }
        String sessionKeyKey = Prefs.Companion.getSessionKey();
        String storedSessionKey = this.preferences.getString(sessionKeyKey, "");
        String sessionKey = storedSessionKey != null ? storedSessionKey : "";
        FieldMap loginStateLookup = LoginStateType.lookup;
        String loginStateKey = Prefs.Companion.getLoginState();
        // The stored int is cast back to a byte before the lookup; any code the lookup does not
        // know falls back to LoginStateType.Null, and the same applies to the user type below with
        // AccessLevel.Null.
        byte loginStateValue = (byte) this.preferences.getInt(loginStateKey, 0);
        Object loginStateObj = loginStateLookup.get(loginStateValue);
        if (loginStateObj == null) {
            loginStateObj = LoginStateType.Null;
        }
        LoginStateType loginStateType = (LoginStateType) loginStateObj;
        FieldMap userTypeLookup = AccessLevel.lookup;
        String userTypeKey = Prefs.Companion.getUserType();
        byte userTypeValue = (byte) this.preferences.getInt(userTypeKey, 0);
        Object userTypeObj = userTypeLookup.get(userTypeValue);
        if (userTypeObj == null) {
            userTypeObj = AccessLevel.Null;
        }
        return new SessionState(selectedExpoId, selectedOrgaId, username, sessionKey, loginStateType, (AccessLevel) userTypeObj, null);
    }

    @Override
    @SuppressLint({"ApplySharedPref"})
    public void setSession(SessionState sessionState) {
        // Each enum is stored as its value masked to 0..255, which getSession casts back to a
        // byte; for example, a value of -1 is saved as 255 and read back as -1. commit writes
        // synchronously, so the session is persisted before the method returns.
        this.preferences.edit().putLong(Prefs.Companion.getSelectedExpoId(), sessionState.getSelectedExpoId()).putLong(Prefs.Companion.getSelectedOrgaId(), sessionState.getSelectedOrgaId()).putString(Prefs.Companion.getUsername(), sessionState.getUsername()).putString(Prefs.Companion.getSessionKey(), sessionState.getSessionKey()).putInt(Prefs.Companion.getLoginState(), sessionState.getLoginState().getValue() & 255).putInt(Prefs.Companion.getUserType(), sessionState.getUserType().getValue() & 255).commit();
    }
}
