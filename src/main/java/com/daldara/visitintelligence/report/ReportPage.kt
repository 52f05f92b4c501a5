/*
 * Base for dashboard report pages. It owns a UI scope that follows the fragment's lifecycle, the
 * UserModel shared across the activity, Metrics, and the reload path. Subclasses implement fetch,
 * and reload guards it with willFetch, so a call while the page has no view does nothing. The
 * receiver is registered in onStart and removed in onStop, and onStop also dismisses any error
 * alert, so no dialog outlives the visible page.
 */
package com.daldara.visitintelligence.report

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.proto.FilterAppliedType
import app.reports.MessageError
import com.daldara.android.foundation.Metrics
import com.daldara.visitintelligence.MainScope
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.UserModel
import com.daldara.visitintelligence.showErrorAlert

/**
 * A dashboard page that fetches its report. It loads once its view exists, and again on every
 * "reload" (the dashboard's refresh button and timer) and "userAppliedFilterSettings" (the filter
 * screen) broadcast that arrives while it is started. After each report it tells the activity
 * whether filters were applied with a "newFilterSettingsFetched" broadcast.
 */
abstract class ReportPage : Fragment() {

    protected val uiScope = MainScope()
    protected lateinit var userModel: UserModel
    protected lateinit var metrics: Metrics

    /**
     * The alert currently on screen, if any, kept so onStop can dismiss it.
     */
    private var errorAlertDialog: AlertDialog? = null

    private val reloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reload()
        }
    }

    protected abstract fun fetch()

    /**
     * Whether fetch may start now; only while the page has its view.
     */
    protected open fun willFetch(): Boolean = isAdded && view != null

    fun reload() {
        if (willFetch()) {
            fetch()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(uiScope)
        // Scoped to the activity, so every page of the dashboard gets the same UserModel instance.
        userModel = ViewModelProviders.of(requireActivity()).get(UserModel::class.java)
        metrics = Metrics(requireContext())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load happens here because the view already exists, so willFetch passes; the
        // receiver is not registered until onStart.
        reload()
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter("reload")
        filter.addAction("userAppliedFilterSettings")
        // Both actions go to the same receiver, so a filter change and a refresh lead to the same
        // reload.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(reloadReceiver, filter)
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver)
        // Dismissing the dialog and clearing the field means each start begins with no alert on
        // screen.
        errorAlertDialog?.dismiss()
        errorAlertDialog = null
        super.onStop()
    }

    protected fun makeErrorVisible(error: MessageError) {
        // Invalid credentials log the user out without an alert.
        if (error is MessageError.InvalidCredentials) {
            userModel.logout()
        } else {
            // InvalidRequest gets the rejected-operation message; every other error, decode and
            // server failures included, gets the network error text under the same title.
            val messageId = if (error is MessageError.InvalidRequest) R.string.error_operationRejected else R.string.error_networkError
            // With no activity the safe call gives null, and the result replaces any earlier
            // reference.
            errorAlertDialog = activity?.showErrorAlert(messageId, R.string.error_networkErrorTitle)
        }
    }

    protected fun broadcastNewFiltersFetched(filter: FilterAppliedType) {
        // putExtra accepts the FilterAppliedType, so the listener reads it back from the
        // filtersApplied extra.
        val intent = Intent("newFilterSettingsFetched").putExtra("filtersApplied", filter)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }
}
