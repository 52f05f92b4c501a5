/*
 * Shows a list of organizations fetched from the backend and lets the user pick one. The choice is
 * stored as selectedOrgaId in the session state, and the screen then moves on to the expo list. If
 * an organization is already selected when the view is created, the list is skipped and navigation
 * happens at once. The selection and fetch requests run on the IO dispatcher, and their results
 * are handled back in mainScope. Two flags are shared between onCreateView, onClick and
 * updateEmptyView: one blocks a second selection, and the other decides whether the "nothing
 * found" state is shown.
 */
package com.daldara.visitintelligence.expo

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.reports.MessageResult
import app.reports.OrganizationRequest
import app.reports.OrganizationsSpec
import app.reports.copy
import com.daldara.visitintelligence.MainScope
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.list.FilterableListAdapter
import com.daldara.visitintelligence.list.FilterableListFragment
import com.daldara.visitintelligence.network.Connectivity
import com.daldara.visitintelligence.util.makeLogTag
import com.daldara.visitintelligence.widget.EmptyRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class OrgaListFragment : FilterableListFragment<OrgaListItem>() {
    private val logTag = makeLogTag(OrgaListFragment::class)
    /**
     * Set on the first tap, and reset only when the request fails or the view is recreated. After
     * a successful selection it stays true, so later taps are ignored.
     */
    private var orgaSelectInProgress = false
    /**
     * Cleared once a selection succeeds, so updateEmptyView stops showing the "nothing found"
     * state while the screen navigates away.
     */
    private var showEmptyState = true

    /**
     * Only initialized on the path where no organization is selected yet, which is why the menu
     * and save-state methods check isInitialized before using it.
     */
    private lateinit var orgaFilter: OrgaListFilter
    private val mainScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(mainScope)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both flags are reset each time the view is built, because the fragment instance can
        // outlive its view when the user navigates back here.
        showEmptyState = true
        orgaSelectInProgress = false

        // If we already picked an organization,
        // we can skip this screen and navigate directly to the next destination.
        if(getUserModel().sessionState.value.hasSelectedOrga()) {
            navigateToNextDestination()

            return super.onCreateView(inflater, container, savedInstanceState).apply {
                updateOfflineState(this)
            }
        }

        // Restores the filter state written under "listFilter" by onSaveInstanceState; on a first
        // start the bundle is null.
        orgaFilter = OrgaListFilter(this, savedInstanceState?.getBundle("listFilter"))

        return super.onCreateView(inflater, container, savedInstanceState).apply {
            updateOfflineState(this)
        }
    }

    override fun createListAdapter(): FilterableListAdapter<OrgaListItem, *> {
        return OrgaListAdapter()
    }

    override fun onClick(model: OrgaListItem) {
        if (orgaSelectInProgress) {
            logDebug("SelectOrgaMessageStrategy already called")
            return
        }

        orgaSelectInProgress = true

        // The request runs on the IO dispatcher, and the awaited result is handled back in
        // mainScope.
        mainScope.launch {
            val result = async(Dispatchers.IO) {
                logDebug("SelectOrgaMessageStrategy called with  ${model.id.toULong()}")
                getUserModel().backend.send(OrganizationRequest(model.id, null))
            }.await()


            when(result) {
                is MessageResult.Ok -> {
                    // The stored id is the value returned by the backend, not model.id; copy
                    // leaves every other session field unchanged.
                    getUserModel().sessionState.value = getUserModel().sessionState.value.copy(selectedOrgaId = result.value)
                    showEmptyState = false
                    navigateToNextDestination()
                }

                is MessageResult.Failed -> {
                    // Clearing the guard lets the user tap again to retry after the error is
                    // shown.
                    orgaSelectInProgress = false
                    logError("Failed to select organization: ${result.error}")
                    makeErrorVisible(result.error, R.string.error_orgaList_selectFailed)
                }
            }
        }
    }

    /**
     * The offline container is hidden first. When offline, it becomes the recycler's empty view so
     * it appears if the list has no items; when online, the empty view is cleared.
     */
    private fun updateOfflineState(view: View?): View? {

        val offlineContainer = view?.findViewById<LinearLayout>(R.id.offlineStateView)
        val offlineTextTitle = view?.findViewById<TextView>(R.id.offlineStateTitle)
        val offlineTextContent = view?.findViewById<TextView>(R.id.offlineTextContent)

        val recyclerView = view?.findViewById<EmptyRecyclerView>(R.id.recycler_view)

        offlineContainer?.visibility = View.GONE
        if (Connectivity.isOffline(requireContext())) {
            offlineContainer?.visibility = View.VISIBLE

            offlineTextTitle?.text = resources.getText(R.string.state_offline_title)
            offlineTextContent?.text = resources.getText(R.string.state_offline_content)
            recyclerView?.setEmptyView(offlineContainer)
        } else {
            offlineContainer?.visibility = View.GONE
            recyclerView?.setEmptyView(null)
        }

        return view
    }

    /**
     * Looks up views through the activity rather than this fragment's view. For example, with
     * showEmptyState true and isSearchResultNull true, it shows the "nothing found" text and icon.
     * In every other case that text is blanked and offlineStateView shows either the offline
     * message or the empty expo-list message.
     */
    fun updateEmptyView(isSearchResultNull: Boolean) {

        val recyclerView = activity?.findViewById<EmptyRecyclerView>(R.id.recycler_view)
        val emptyView = activity?.findViewById<TextView>(R.id.empty_text_view)
        val iconView = activity?.findViewById<TextView>(R.id.icon)

        if (showEmptyState && isSearchResultNull) {
            emptyView?.text = resources.getString(R.string.error_nothing_found)
            iconView?.text = resources.getString(R.string.fa_icon_nothing_found)
            recyclerView?.setEmptyView(activity?.findViewById(R.id.empty_search))
        } else {
            val offlineContainer = activity?.findViewById<View>(R.id.empty_search)
            val offlineTextTitle = activity?.findViewById<TextView>(R.id.offlineStateTitle)
            val offlineTextContent = activity?.findViewById<TextView>(R.id.offlineTextContent)

            offlineContainer?.visibility = View.GONE
            emptyView?.text = ""
            iconView?.text = ""

            if (Connectivity.isOffline(requireContext())) {
                offlineTextTitle?.text = resources.getText(R.string.state_offline_title)
                offlineTextContent?.text = resources.getText(R.string.state_offline_content)
            } else {
                offlineTextTitle?.text = resources.getText(R.string.state_empty_expo_list)
                offlineTextContent?.text = resources.getText(R.string.state_empty_expo_description)
            }
            recyclerView?.setEmptyView(activity?.findViewById(R.id.offlineStateView))
        }
    }


    /**
     * On failure, setResult(null, null) clears the list before the error is made visible.
     */
    override fun fetchList() {
        mainScope.launch {
            val result = async(Dispatchers.IO) {
                getUserModel().backend.send(OrganizationsSpec())
            }.await()

            when(result) {
                is MessageResult.Ok -> {
                    // Each organization returned by the backend becomes one list item, in the same
                    // order.
                    setResult(null, result.value.map { OrgaListItem(it) })
                }

                is MessageResult.Failed -> {
                    logError("Failed to fetch organization list: ${result.error}")
                    setResult(null, null)
                    makeErrorVisible(result.error, R.string.error_orgaList_fetchFailed)
                }
            }
        }
    }

    private fun navigateToNextDestination() {
        // Both onCreateView and a successful onClick can call this. Checking the current
        // destination keeps the toExpoList action from being used after navigation has already
        // left this screen.
        if (getNavController()?.currentDestination?.id == R.id.orgaList_dest) {
            getNavController()?.navigate(OrgaListFragmentDirections.toExpoList())
        }
    }

    /**
     * Returns null while the fragment has no activity.
     */
    private fun getNavController(): NavController? {
        return activity?.let {
            Navigation.findNavController(
                it,
                R.id.nav_host_fragment
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // No filter exists when the screen was skipped because an organization was already
        // selected.
        if (this::orgaFilter.isInitialized) orgaFilter.configureSearchView(menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (this::orgaFilter.isInitialized) {
            outState.putBundle("listFilter", orgaFilter.persistInstanceState())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun logDebug(message: String) = Log.d(logTag, message)
    private fun logError(message: String) = Log.e(logTag, message)


    /**
     * This layout must contain the recycler_view, offlineStateView and text views looked up above.
     */
    override fun layoutId(): Int {
        return R.layout.fragment_orga_list
    }

}
