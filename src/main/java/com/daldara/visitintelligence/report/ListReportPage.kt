/*
 * Shows a list report in a pull-to-refresh fragment, fetches it off the main thread, and switches
 * between the list, an offline or empty panel, and a banner for stale data. While the fragment is
 * resumed, a connection monitor runs, and when a network becomes available it calls onRefresh,
 * which hands off to reload from ReportPage. willFetch checks connectivity before a fetch and sets
 * the offline views and the spinner. fetch sends the subclass's strategy and passes the result to
 * didFetchResult. lastRead records when the last Ok result arrived, and the offline display
 * depends on it.
 */
package com.daldara.visitintelligence.report

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Space
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.reports.BaseReport
import app.reports.MessageResult
import app.reports.MessageStrategy
import com.daldara.time.duration.DurationFormatter
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.network.ConnectionStateMonitor
import com.daldara.visitintelligence.network.Connectivity
import com.daldara.visitintelligence.util.makeLogTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class ListReportPage<RE> :
        ReportPage(),
        SwipeRefreshLayout.OnRefreshListener,
        ConnectionStateMonitor.OnNetworkAvailableCallbacks {

    private val TAG = makeLogTag(ListReportPage::class)

    /**
     * Epoch milliseconds of the last Ok result; 0 means nothing has been read yet, and only
     * didFetchResult sets it.
     */
    private var lastRead: Long = 0
    /**
     * Created in onResume and dropped in onPause, so network callbacks only arrive while the
     * fragment is resumed.
     */
    private var connectionStateMonitor: ConnectionStateMonitor? = null

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var offlineStateView: View
    private lateinit var offlineStateTitle: TextView
    private lateinit var offlineTextContent: TextView
    private lateinit var lastRefresh: TextView
    private lateinit var offlineStateContent: View

    protected abstract fun initView(view: View, inflater: LayoutInflater)
    protected abstract fun fetchStrategy(): MessageStrategy<RE>

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val fragmentView = inflater.inflate(R.layout.fragment_list_report_page, container, false)
                as ViewGroup

        // All six views must exist in the layout; a missing id throws a NullPointerException here.
        swipeRefreshLayout = fragmentView.findViewById(R.id.listRefreshContainer)!!
        offlineStateView = fragmentView.findViewById(R.id.offlineStateView)!!
        offlineStateTitle = fragmentView.findViewById(R.id.offlineStateTitle)!!
        offlineTextContent = fragmentView.findViewById(R.id.offlineTextContent)!!
        offlineStateContent = fragmentView.findViewById(R.id.offlineStateContent)!!
        lastRefresh = fragmentView.findViewById(R.id.lastRefresh)!!

        // Make sure we get onRefresh callbacks
        swipeRefreshLayout.setOnRefreshListener(this)

        // Runs after the shared views are bound and the refresh listener is set, so a subclass can
        // add its own content to fragmentView.
        initView(fragmentView, inflater)

        return fragmentView
    }

    private fun hideOfflineState() {
        offlineStateContent.visibility = View.GONE
        offlineStateView.visibility = View.GONE
        swipeRefreshLayout.visibility = View.VISIBLE
    }

    // Seconds since the last successful read, or 0 if nothing was read yet.
    fun lastTimeRead(): Long {
        // Integer division truncates: a read 10,500 ms ago gives 10, and a read under one second
        // ago gives 0.
        return if (lastRead > 0)
            (System.currentTimeMillis() - lastRead) / 1000
        else {
            0
        }
    }

    // ms of last time read
    fun lastTimeReadMilliseconds(): Long {
        return lastRead
    }

    private fun showOfflineState() {
        // Never read hides the list and shows the offline panel. A read more than 300 seconds ago
        // shows the last-refresh banner and keeps the list. Anything newer changes nothing.
        when {
            lastTimeRead() > 0 -> {
                if (lastTimeRead() > 300) {
                    lastRefresh.text =
                            HtmlCompat.fromHtml(
                                    buildRefreshStatus(
                                            lastTimeReadMilliseconds()
                                    ),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                    offlineStateContent.visibility = View.VISIBLE
                }
            }
            else -> {
                swipeRefreshLayout.visibility = View.GONE
                offlineStateView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Stops the monitor before the fragment pauses, and clears it so onResume builds a new one.
     */
    override fun onPause() {
        connectionStateMonitor?.stop()
        connectionStateMonitor = null
        super.onPause()
    }

    override fun onNetworkLost() {
        // No-op by default.
    }

    protected fun newDefaultVerticalSpace(context: Context): Space {
        return Space(context).apply {
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, metrics.dpToPx(8))
        }
    }

    override fun onResume() {
        super.onResume()
        if (connectionStateMonitor == null)
                connectionStateMonitor = ConnectionStateMonitor(requireContext(), this)
        connectionStateMonitor?.start()
    }

    override fun onNetworkAvailable() {
        // The callback is moved onto the UI thread; if the fragment has no activity, the refresh
        // is dropped.
        activity?.runOnUiThread { this.onRefresh() }
    }

    override fun onRefresh() {
        reload()
    }

    protected open fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    /**
     * Reuses the offline panel for an empty filter result by replacing its title and text.
     */
    private fun showEmptyAfterFilterApplied(isEmpty: Boolean) {
        if (isEmpty) {
            offlineStateTitle.text = resources.getText(R.string.state_empty_filters_title)
            offlineTextContent.text = resources.getText(R.string.state_empty_filters_content)
            swipeRefreshLayout.visibility = View.GONE
            offlineStateView.visibility = View.VISIBLE
        } else {
            offlineStateView.visibility = View.GONE
            swipeRefreshLayout.visibility = View.VISIBLE
        }
    }

    override fun fetch() {
        // The backend send runs on Dispatchers.Default, and the code after await continues in
        // uiScope.
        uiScope.launch {
            val result =
                    async(Dispatchers.Default) {
                                userModel.backend.send(fetchStrategy())
                            }
                            .await()

            // If the fragment was detached while the fetch was running, no view is touched and
            // lastRead keeps its old value.
            if (isAdded) {
                setRefreshing(false)
                if (result is MessageResult.Ok) {
                    val reportResult = result.value
                    // Only BaseReport results can switch to the empty-filter panel; other Ok
                    // values leave visibility unchanged.
                    if (reportResult is BaseReport) {
                        showEmptyAfterFilterApplied(reportResult.isEmpty())
                    }
                }
                didFetchResult(result)
            }
        }
    }

    protected open fun didFetchResult(result: MessageResult<out RE>) {
        if (result is MessageResult.Ok) {
            lastRead = System.currentTimeMillis()
        }
    }

    override fun willFetch(): Boolean {
        if (!super.willFetch()) {
            return false
        }
        // The returns inside let exit willFetch itself, so the elvis false applies only when there
        // is no context. Offline shows the offline state and stops the spinner; online hides it
        // and starts the spinner.
        return context?.let {
                    val connected = Connectivity.isConnected(it)
                    if (!connected) {
                        showOfflineState()
                        setRefreshing(false)
                        return false
                    }

                    hideOfflineState()
                    setRefreshing(true)
                    return true
                }
                ?: false
    }

    /**
     * Takes epoch milliseconds and formats the elapsed time; for example, lastRead 360,000 ms ago
     * formats 360,000 ms into state_last_refresh, which the caller parses as HTML.
     */
    private fun buildRefreshStatus(lastTimeRead: Long): String {
        return getString(
                R.string.state_last_refresh,
                DurationFormatter().apply {
                    style = DurationFormatter.Style.Full
                }.format(System.currentTimeMillis() - lastTimeRead)
        )
    }
}
