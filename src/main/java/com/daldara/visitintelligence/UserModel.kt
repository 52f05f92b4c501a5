/*
 * Keeps the session, its storage, the client and the selected expo in companion fields, so every
 * UserModel in the process sees the same ones. The first model built for an application creates
 * them, and later models only copy the references. selectExpo and logout change the selection and
 * write the new session through SessionLiveData, which persists it.
 */
package com.daldara.visitintelligence

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.reports.PreferenceSessionStore
import app.reports.SessionState
import app.reports.Storage
import app.reports.copy
import com.daldara.visitintelligence.expo.ExpoListItem
import com.daldara.visitintelligence.network.ReportsClient

/**
 * The logged-in user's session, the selected expo and the client that talks to the server. Each
 * activity gets its own model, so the session, the client and the selection are kept process-wide.
 */
class UserModel(application: Application) : AndroidViewModel(application) {

    /** The session, never null; setting it also persists it. */
    class SessionLiveData(private val store: Storage) : MutableLiveData<SessionState>(store.session) {
        /**
         * The constructor seeds the value from store.session, so reads right after creation
         * already see the stored session.
         */
        override fun getValue(): SessionState = super.getValue()!!

        override fun setValue(value: SessionState) {
            // Persists before notifying observers, so an observer that reads the store sees the
            // new session.
            store.session = value
            super.setValue(value)
        }
    }

    val sessionStore: Storage
    val sessionState: SessionLiveData
    val backend: ReportsClient

    init {
        // One application per process; a new one (as each Robolectric test makes) starts afresh.
        if (owner !== application) {
            owner = application
            selectedExpo = null
            expoReaders = null
            val preferences = PreferenceSessionStore(application)
            store = preferences
            session = SessionLiveData(preferences)
            client = ReportsClient(preferences)
        }
        // Read after the branch, so later models share the first model's objects.
        sessionStore = store!!
        sessionState = session!!
        backend = client!!
    }

    var currentExpo: ExpoListItem?
        get() = selectedExpo
        private set(value) { selectedExpo = value }

    /** The selected expo's readers; this app fetches none, so a selected expo has an empty list. */
    var readers: List<String>?
        get() = expoReaders
        private set(value) { expoReaders = value }

    fun reportsClient(): ReportsClient = backend

    fun selectExpo(expo: ExpoListItem?) {
        currentExpo = expo
        readers = if (expo == null) null else emptyList()
        // Clearing the selection stores id 0 in the session.
        sessionState.value = sessionState.value.copy(selectedExpoId = expo?.id ?: 0)
    }

    fun clearSelection() = selectExpo(null)

    fun logout() {
        currentExpo = null
        readers = null
        // Replaces the whole session with a default SessionState, which is persisted like any
        // other value.
        sessionState.value = SessionState()
    }

    /**
     * Private and process-wide; only the init block and the two private setters write these
     * fields.
     */
    private companion object {
        var owner: Application? = null
        var store: Storage? = null
        var session: SessionLiveData? = null
        var client: ReportsClient? = null
        var selectedExpo: ExpoListItem? = null
        var expoReaders: List<String>? = null
    }
}
