/*
 * Runs the login screen. It checks the shared session once the view exists, sends the entered
 * credentials on a background thread and navigates by user type. The session lives in the
 * activity's UserModel, whose SessionLiveData persists every value set, so a successful login is
 * saved before navigation. Coroutines run in a MainScope tied to the fragment's lifecycle.
 */
package com.daldara.visitintelligence

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment
import app.reports.Login
import app.reports.LoginProtocol
import app.reports.MessageError
import app.reports.MessageResult
import app.reports.SessionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Login screen. A valid stored session skips it; otherwise the credentials are sent with
 * LoginProtocol and a granted session is stored before moving on.
 */
class LoginFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment of that activity shares this model; lazy, because
     * requireActivity works only once the fragment is attached.
     */
    private val userModel: UserModel by lazy { ViewModelProviders.of(requireActivity()).get(UserModel::class.java) }

    private val uiScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observes the fragment's own lifecycle, not the view's, so a pending login ends only when
        // the fragment is destroyed.
        lifecycle.addObserver(uiScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        val username = view.findViewById<EditText>(R.id.username)!!
        val password = view.findViewById<EditText>(R.id.password)!!
        // Reads the fields at click time, so the latest text is sent.
        view.findViewById<Button>(R.id.login_button)!!.setOnClickListener {
            login(Login(username.text.toString(), password.text.toString()))
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The value is never null, so this checks whatever the store held at startup or was last
        // set.
        if (userModel.sessionState.value.isValid()) {
            moveOn(userModel.sessionState.value)
        }
    }

    private fun login(login: Login) {
        uiScope.launch {
            // send runs on the IO dispatcher; the coroutine then resumes on the main thread for
            // the UI work below.
            val result = async(Dispatchers.IO) { userModel.backend.send(LoginProtocol(login)) }.await()
            when (result) {
                is MessageResult.Ok -> {
                    // Setting the value also writes the session to storage before navigation.
                    userModel.sessionState.value = result.value
                    // activity is null if the fragment was detached while the request ran, and
                    // then the call is skipped.
                    activity?.hideSoftInput()
                    moveOn(result.value)
                }
                is MessageResult.Failed -> {
                    activity?.showErrorAlert(errorMessageId(result.error), R.string.error_title_loginFailed)
                }
            }
        }
    }

    private fun moveOn(session: SessionState) {
        // Privileged users go to toOrgaList, all others to toExpoList.
        NavHostFragment.findNavController(this).navigate(
            if (session.isPrivilegedUser()) LoginFragmentDirections.toOrgaList() else LoginFragmentDirections.toExpoList()
        )
    }

    /**
     * Any other error, including network failures, falls back to the generic network message.
     */
    private fun errorMessageId(err: MessageError): Int = when (err) {
        is MessageError.InvalidCredentials -> R.string.error_invalidCredentials
        is MessageError.AccessDenied -> R.string.error_accessDenied
        is MessageError.IncompatibleVersion -> R.string.error_incompatibleVersion
        else -> R.string.error_networkError
    }
}
