/*
 * Shows the report dashboard for the expo currently selected in the activity-scoped UserModel. An
 * attendance expo gets two tabs, attendance and registrations; a registration expo gets a single
 * full-height page. While the fragment is started, a handler reposts a runnable every 30 seconds
 * that broadcasts a local "reload" intent when the network is connected, and the refresh button
 * sends the same broadcast. onViewCreated must set phase before attaching the pager adapter,
 * because createTabPage reads phase to map each page index to a ReportPhase. Tab clicks move the
 * pager and recolour the custom tab views, and pager swipes move the tab indicator.
 */
package com.daldara.visitintelligence.report

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.UserModel
import com.daldara.visitintelligence.network.Connectivity
import com.daldara.visitintelligence.util.makeLogTag
import com.daldara.visitintelligence.widget.OnTabSelectedListener
import com.daldara.visitintelligence.widget.TabAdapter
import com.google.android.material.tabs.TabLayout

class DashboardFragment : Fragment(), TabAdapter.Delegate<ReportCategoryFragment> {
    private val TAG = makeLogTag(DashboardFragment::class)

    /**
     * Delay between automatic reloads: 30000 ms is 30 seconds, used for both the first post and
     * every repost.
     */
    private val interval = 30000L // milliseconds
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the runnable runs on that thread.
     */
    private val handler = Handler()

    /**
     * Reposts itself at the end of every run, so reloads repeat every interval until onStop
     * removes it.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // requireContext throws if the fragment is detached; removing callbacks in onStop
            // keeps runs inside the started window.
            val context = requireContext()
            // Only execute if network is available
            if (Connectivity.isConnected(context)) {
                refreshingContent()
            }

            // Reposts even when offline, so the loop keeps checking and resumes reloading once the
            // connection returns.
            handler.postDelayed(this, interval)
        }
    }

    override fun onStart() {
        super.onStart()

        // The first automatic reload comes one full interval after start, not immediately.
        handler.postDelayed(runnable, interval)
    }

    override fun onStop() {
        super.onStop()

        // Without this removal the loop would outlive the visible fragment and could call
        // requireContext after detach.
        handler.removeCallbacks(runnable)
    }

    /**
     * Only receivers registered for the "reload" action on the same LocalBroadcastManager get
     * this; the fragment does not act on it itself.
     */
    private fun refreshingContent() {
        // Send a signal to indicate that the report content should reload
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent("reload"))
    }

    private lateinit var refreshButton: Button
    private lateinit var tabStrip: TabLayout
    lateinit var pager: ViewPager
    private lateinit var userModel: UserModel

    /**
     * Set only in onViewCreated. If no expo is selected it stays uninitialised, and reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var phase: ReportPhase

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshButton = view.findViewById(R.id.btn_refresh)!!
        refreshButton.setOnClickListener { refreshingContent() }

        tabStrip = view.findViewById(R.id.tab_strip)!!
        pager = view.findViewById(R.id.pager)!!

        val activity = activity
        if (activity != null) {
            // Scoping the ViewModel to the activity shares one UserModel, and so one expo
            // selection, with the activity and its other fragments.
            userModel = ViewModelProviders.of(activity).get(UserModel::class.java)
            val selectedExpo = userModel.currentExpo
            // With no expo selected, the method returns before any tabs, title or adapter are set
            // up, so the dashboard stays empty.
            if (selectedExpo == null) {
                userModel.clearSelection()
                return
            }

            // Tabs are added in the order attendance then registrations, so their indices 0 and 1
            // match the indices used by buildCustomTab, setTabColor and createTabPage.
            if (selectedExpo.isAttendance) {
                phase = ReportPhase.ATTENDANCE
                val attendance = tabStrip.newTab()
                attendance.setText(R.string.button_attendance)
                tabStrip.addTab(attendance)
                val registrations = tabStrip.newTab()
                registrations.setText(R.string.button_registrations)
                tabStrip.addTab(registrations)
                tabStrip.tabGravity = TabLayout.GRAVITY_FILL
                tabStrip.visibility = View.VISIBLE
            } else {
                // No tabs are created here. The strip is hidden and the pager is stretched to fill
                // the parent in its place.
                phase = ReportPhase.REGISTRATION
                tabStrip.visibility = View.GONE
                pager.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            }
            // Runs after the tabs exist so that getTabAt can find them. In the registration phase
            // the tab views are built but not attached.
            buildCustomTab(phase)


            // currentExpo was checked non-null above, so the !! does not throw here.
            this.activity?.findViewById<Toolbar?>(R.id.toolbar)?.title = userModel.currentExpo!!.name

            // Created only after phase is assigned, because the adapter calls back into
            // createTabPage, which reads phase.
            pager.adapter = ReportCategoryTabAdapter(childFragmentManager, this, phase)
            // Moves the tab indicator when the user swipes between pages.
            pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabStrip))

            tabStrip.addOnTabSelectedListener(object : OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    pager.currentItem = tab.position
                    setTabColor(tab.position)
                }
            })

            return
        }

        throw Exception("Invalid activity")
    }

    /**
     * Inflates one custom_tab view per tab. The tab matching value gets the active colours:
     * REGISTRATION highlights registrations, and any other phase highlights attendance.
     */
    private fun buildCustomTab(value: ReportPhase) {


        // attendance tab
        val attendanceTab: RelativeLayout =
            LayoutInflater.from(context).inflate(R.layout.custom_tab, null) as RelativeLayout
        val attendanceText: TextView = attendanceTab.findViewById(R.id.tab_text)!!
        val attendanceIcon: TextView = attendanceTab.findViewById(R.id.tab_icon)!!
        attendanceText.text = resources.getString(R.string.button_attendance)
        attendanceText.typeface = ResourcesCompat.getFont(context!!, R.font.proxima_nova_bold)
        attendanceIcon.text = resources.getString(R.string.fa_icon_attendance)




        // registration tab
        val registrationTab: RelativeLayout =
            LayoutInflater.from(context).inflate(R.layout.custom_tab, null) as RelativeLayout
        val registrationText: TextView = registrationTab.findViewById(R.id.tab_text)!!
        val registrationIcon: TextView = registrationTab.findViewById(R.id.tab_icon)!!
        registrationText.text = resources.getString(R.string.button_registrations)
        registrationText.typeface = ResourcesCompat.getFont(context!!, R.font.proxima_nova_bold)
        registrationIcon.text = resources.getString(R.string.fa_icon_pen)


        if (value == ReportPhase.REGISTRATION) {
            attendanceIcon.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.tab_icon_disable_color,
                    null
                )
            )
            attendanceText.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.tab_text_disable_color,
                    null
                )
            )
            registrationIcon.setTextColor(ResourcesCompat.getColor(resources, R.color.tab_icon_active_color, null))
            registrationText.setTextColor(ResourcesCompat.getColor(resources, R.color.tab_text_active_color, null))
        } else {
            attendanceIcon.setTextColor(ResourcesCompat.getColor(resources, R.color.tab_icon_active_color, null))
            attendanceText.setTextColor(ResourcesCompat.getColor(resources, R.color.tab_text_active_color, null))
            registrationIcon.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.tab_icon_disable_color,
                    null
                )
            )
            registrationText.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.tab_text_disable_color,
                    null
                )
            )
        }

        // With no tabs (registration phase), getTabAt returns null and the safe call skips
        // attaching the view.
        tabStrip.getTabAt(0)?.customView = attendanceTab

        tabStrip.getTabAt(1)?.customView = registrationTab

    }


    /**
     * Set tab color
     */
    private fun setTabColor(position: Int) {
        // Expects both tabs to carry the custom views from buildCustomTab; the cast throws if a
        // custom view is null. It is called only from the tab listener, which fires only when tabs
        // exist.
        val attendanceTab = (tabStrip.getTabAt(0)?.customView) as RelativeLayout
        val attendanceText = attendanceTab.findViewById<View>(R.id.tab_text) as TextView
        val attendanceIcon = attendanceTab.findViewById<View>(R.id.tab_icon) as TextView

        val registrationTab = (tabStrip.getTabAt(1)?.customView) as RelativeLayout
        val registrationText = registrationTab.findViewById<View>(R.id.tab_text) as TextView
        val registrationIcon = registrationTab.findViewById<View>(R.id.tab_icon) as TextView

        // Index 1 is registrations. Any other index, such as 0, highlights attendance.
        if (position == 1) {
            attendanceIcon.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.tab_icon_disable_color,
                    null
                )
            )
            attendanceText.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.tab_text_disable_color,
                    null
                )
            )
            registrationIcon.setTextColor(ResourcesCompat.getColor(resources, R.color.tab_icon_active_color, null))
            registrationText.setTextColor(ResourcesCompat.getColor(resources, R.color.tab_text_active_color, null))
        } else {
            attendanceIcon.setTextColor(ResourcesCompat.getColor(resources, R.color.tab_icon_active_color, null))
            attendanceText.setTextColor(ResourcesCompat.getColor(resources, R.color.tab_text_active_color, null))
            registrationIcon.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.tab_icon_disable_color,
                    null
                )
            )
            registrationText.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.tab_text_disable_color,
                    null
                )
            )
        }
    }


    /**
     * Maps a page index to the phase its page shows. In the attendance phase, index 0 gives
     * ATTENDANCE and 1 gives REGISTRATION, while index 2 throws. In the registration phase only
     * index 0 is allowed, and it gives REGISTRATION.
     */
    override fun createTabPage(sender: TabAdapter<ReportCategoryFragment>, pageIndex: Int): ReportCategoryFragment {
        val phase = if (phase == ReportPhase.REGISTRATION) {
            checkArgument(pageIndex == 0, "There should only be one tab page in registration phase")
            this.phase
        } else {
            checkArgument(pageIndex in 0..1, "There should only be two tab pages in attendance phase")
            if (pageIndex == 0) ReportPhase.ATTENDANCE else ReportPhase.REGISTRATION
        }

        val args = Bundle()
        // The child page gets its phase as a serializable argument under the ARG_EXPO_PHASE key.
        args.putSerializable(ReportCategoryFragment.ARG_EXPO_PHASE, phase)

        // Going through the FragmentManager's fragmentFactory lets a custom factory supply the
        // instance. The arguments are attached after instantiation, before the fragment is
        // returned.
        val factory = requireFragmentManager().fragmentFactory
        val fragment = factory.instantiate(requireContext().classLoader, ReportCategoryFragment::class.java.name)
        fragment.arguments = args

        // Throws ClassCastException if the factory returns a fragment of another type.
        return fragment as ReportCategoryFragment
    }

    // Throws IllegalArgumentException with the given message when the expression is false
    private fun checkArgument(expression: Boolean, errorMessage: Any?) {
        // A null errorMessage produces the message "null", because Kotlin's toString on a nullable
        // value returns "null" for null.
        if (!expression) {
            throw IllegalArgumentException(errorMessage.toString())
        }
    }
}
