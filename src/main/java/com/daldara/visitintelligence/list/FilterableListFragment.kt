/*
 * Base fragment for a swipe-to-refresh list whose adapter and data loading come from subclasses.
 * onCreateView builds or restores the adapter and applies the initial query. onActivityCreated
 * starts the first refresh. onRefresh then either calls fetchList or shows the offline view,
 * depending on connectivity. Subclasses report back through setResult, which stops the spinner and
 * either loads the items or routes the error through makeErrorVisible. A connection monitor exists
 * only between onResume and onPause, and it triggers a refresh on the UI thread when the network
 * becomes available.
 */
package com.daldara.visitintelligence.list

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.reports.MessageError
import com.daldara.visitintelligence.BaseFragment
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.UserModel
import com.daldara.visitintelligence.network.ConnectionStateMonitor
import com.daldara.visitintelligence.network.Connectivity
import com.daldara.visitintelligence.showErrorAlert
import com.daldara.visitintelligence.util.makeLogTag
import com.daldara.visitintelligence.widget.EmptyRecyclerView
import com.daldara.visitintelligence.widget.table.TableCellDecoration

abstract class FilterableListFragment<M : ListItem> : BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener, FilterableListAdapter.Listener<M>,
    ConnectionStateMonitor.OnNetworkAvailableCallbacks {
  private val TAG = makeLogTag(FilterableListFragment::class)

  private lateinit var userModel: UserModel

  private var list: EmptyRecyclerView? = null

  private var swipeRefreshLayout: SwipeRefreshLayout? = null
  private var initialQuery: CharSequence? = null
  private var connectionStateMonitor: ConnectionStateMonitor? = null

  interface Listener<M : ListItem> {}

  private var listAdapter: FilterableListAdapter<M, *>? = null

  private var errorAlertDialog: AlertDialog? = null

  @CallSuper
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The model is scoped to the activity, so fragments in the same activity share one UserModel.
    // A fragment with no activity throws here rather than failing later at logout.
    userModel = activity?.let { activity ->
      ViewModelProviders.of(activity).get(UserModel::class.java)
    } ?: throw Exception("Invalid activity")

    arguments?.let {
      initialQuery = it.getCharSequence(ARG_INITIAL_QUERY)
    }
  }

  protected fun makeErrorVisible(err: MessageError, errorMessageId: Int? = null) {
    // Invalid credentials log the user out without an alert. InvalidRequest always uses its own
    // message and ignores errorMessageId.
    if (err is MessageError.InvalidCredentials) {
      userModel.logout()
    } else {
      val alertMessageId = if (err is MessageError.InvalidRequest) {
        R.string.error_operationRejected
      } else {
        errorMessageId ?: R.string.error_networkError
      }

      // The dialog is kept so that onStop can dismiss it. It stays null when there is no activity
      // or the activity is finishing.
      errorAlertDialog = activity?.showErrorAlert(alertMessageId, R.string.error_networkErrorTitle)
    }
  }

  @CallSuper
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The first fetch runs here, after onCreateView has set up swipeRefreshLayout, so the spinner
    // can be shown.
    onRefresh()
  }

  @CallSuper
  override fun onResume() {
    super.onResume()
    // onPause sets the monitor to null, so each resume creates and starts a new monitor instead of
    // restarting a stopped one.
    if (connectionStateMonitor == null) {
      connectionStateMonitor = ConnectionStateMonitor(requireContext(), this)
    }
    connectionStateMonitor?.start()
  }

  @CallSuper
  override fun onPause() {
    connectionStateMonitor?.stop()
    connectionStateMonitor = null
    super.onPause()
  }

  @CallSuper
  override fun onDestroyView() {
    // Detaching the listener and adapter releases the old view tree while the fragment lives on.
    // The next onCreateView restores listAdapter or builds it again.
    swipeRefreshLayout?.setOnRefreshListener(null)
    swipeRefreshLayout = null
    list?.setAdapter(null)
    list = null
    listAdapter = null
    super.onDestroyView()
  }

  @CallSuper
  override fun onStop() {
    super.onStop()
    errorAlertDialog?.dismiss()
    errorAlertDialog = null
  }

  @CallSuper
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // The adapter is saved as a Parcelable so that onCreateView can restore it instead of calling
    // createListAdapter.
    outState.putParcelable(stateAdapter, listAdapter)
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    listAdapter = savedInstanceState
        ?.getParcelable<FilterableListAdapter<M, *>>(stateAdapter)
        ?: createListAdapter()
    listAdapter?.let { adapter ->
      adapter.setListener(this)
    }

    val rootView = inflater.inflate(
        layoutId(), container, false
    ) as SwipeRefreshLayout

    swipeRefreshLayout = rootView

    val layoutManager = LinearLayoutManager(inflater.context)
    layoutManager.setOrientation(RecyclerView.VERTICAL)

    list = rootView.findViewById(R.id.recycler_view)

    list?.let {
      it.setHasFixedSize(false)
      it.setAdapter(listAdapter)
      it.setLayoutManager(layoutManager)
      it.addItemDecoration(
          TableCellDecoration(requireContext())
              .setTopMargin(R.dimen.table_verticalPadding)
              .setBottomMargin(R.dimen.table_bottomPadding)
      )
    }

    rootView.setOnRefreshListener(this)

    // Each new view filters with the argument text from onCreate. A query applied later through
    // filter is not reapplied here.
    filter(initialQuery)

    return rootView
  }

  protected abstract fun layoutId(): Int

  override fun onClick(item: M) {
  }

  override fun onRefresh() {
    // When the fragment is detached there is no context to check connectivity with, so the refresh
    // is skipped.
    val context = this.context ?: return
    if (Connectivity.isConnected(context)) {
      displayOfflineNotification(false)
      swipeRefreshLayout?.isRefreshing = true
      fetchList()
    } else {
      swipeRefreshLayout?.isRefreshing = false
      displayOfflineNotification(true)
    }
  }

  private fun displayOfflineNotification(display: Boolean) {
    // These views are looked up through the activity, not the fragment's view. Any view that isn't
    // found is skipped by the safe calls.
    val contentLayout = activity?.findViewById<View>(R.id.recycler_view)
    val offlineTextContainer = activity?.findViewById<View>(R.id.offlineStateView)
    if (display) {
      activity
          ?.findViewById<TextView>(R.id.offlineStateTitle)
          ?.setText(resources.getText(R.string.state_offline_title))
      activity
          ?.findViewById<TextView>(R.id.offlineTextContent)
          ?.setText(resources.getText(R.string.state_offline_content))
      offlineTextContainer?.visibility = View.VISIBLE
      contentLayout?.visibility = View.GONE
    } else {
      offlineTextContainer?.visibility = View.GONE
      contentLayout?.visibility = View.VISIBLE
    }
  }

  protected abstract fun createListAdapter(): FilterableListAdapter<M, *>

  protected abstract fun fetchList()

  protected open fun setResult(err: MessageError?, list: List<M>?) {
    swipeRefreshLayout?.isRefreshing = false
    if (err == null) {
      // A successful result with a null list leaves the current items as they are.
      if (list != null) {
        listAdapter?.setItems(list)
      }
    } else {
      makeErrorVisible(err)
    }
  }

  fun filter(text: CharSequence?) {
    // Null text is passed as is to the adapter's Filter, and that filter decides what it matches.
    listAdapter?.filter?.filter(text)
  }

  fun getUserModel(): UserModel {
    return userModel
  }

  override fun onNetworkAvailable() {
    // onRefresh changes views, so it is run on the UI thread.
    activity?.runOnUiThread {
      onRefresh()
    }
  }

  override fun onNetworkLost() {

  }

  companion object {
    private const val stateAdapter = "a"
    const val ARG_INITIAL_QUERY = "initialQuery"
  }
}
