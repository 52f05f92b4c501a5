/*
 * Shows the report pages of one ReportPhase in a swipeable ViewPager, with an indicator that
 * follows the current page. onCreate reads the phase from the arguments and keeps the fragment
 * manager's FragmentFactory and the context class loader. onCreateView attaches a ReportTabAdapter
 * with this fragment as its delegate, so the adapter calls back into createTabPage for each page.
 * createTabPage maps the phase and page index to a page class, which the factory then instantiates
 * by name; onCreate must therefore run before any page is requested.
 */
package com.daldara.visitintelligence.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.viewpager.widget.ViewPager
import com.daldara.visitintelligence.R
import com.daldara.visitintelligence.report.registration.ProfileQuestionsReportPage
import com.daldara.visitintelligence.report.registration.RegsByRegTypeReportPage
import com.daldara.visitintelligence.report.registration.RegsPerWeekReportPage
import com.daldara.visitintelligence.report.registration.TopRegCountriesReportPage
import com.daldara.visitintelligence.report.registration.TopRegPartnersReportPage
import com.daldara.visitintelligence.report.visitors.AttendanceDashboardPage
import com.daldara.visitintelligence.report.visitors.TopVisitorCountriesPage
import com.daldara.visitintelligence.report.visitors.TopVisitorPerPartnerReportPage
import com.daldara.visitintelligence.report.visitors.VisitorsPerRegTypeReportPage
import com.daldara.visitintelligence.widget.TabAdapter
import com.daldara.visitintelligence.widget.ViewPagerIndicator

class ReportCategoryFragment : Fragment(), TabAdapter.Delegate<Fragment> {
    /**
     * Null until onCreate reads it from arguments; createTabPage treats null as "no phase" and
     * keeps its default page class.
     */
    private var phase: ReportPhase? = null
    private var pager: ViewPager? = null
    private var fragmentFactory: FragmentFactory? = null
    private lateinit var indicator: ViewPagerIndicator
    private lateinit var classLoader: ClassLoader

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_report_category, container, false)
        // The non-null assertion makes a layout without page_indicator fail here rather than when
        // the listener is added.
        indicator = view.findViewById(R.id.page_indicator)!!
        pager = view.findViewById(R.id.pager)
        pager?.let {
            // The amount of pages in a category, so we retain all pages
            it.offscreenPageLimit = 5
            // The child fragment manager makes each page a child of this fragment, and passing
            // this as delegate routes page creation to createTabPage.
            it.adapter = ReportTabAdapter(childFragmentManager, this)
            it.addOnPageChangeListener(
                ViewPagerIndicator.OnPageChangeListener(indicator)
            )
        }
        return view
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, phase, fragmentFactory and classLoader are all left unset.
        val bundle = arguments ?: return
        // getSerializable returns Serializable, so the cast is needed; an absent key gives null,
        // which cannot be cast to the non-null ReportPhase and throws.
        phase = bundle.getSerializable(ARG_EXPO_PHASE) as ReportPhase
        fragmentFactory = requireFragmentManager().fragmentFactory
        classLoader = requireContext().classLoader
    }

    override fun createTabPage(sender: TabAdapter<Fragment>, pageIndex: Int): Fragment {
        var args: Bundle? = null
        // Default used when phase is null or pageIndex falls outside 0..4.
        var clazz: Class<*> = AttendanceDashboardPage::class.java
        when (phase) {
            ReportPhase.ATTENDANCE -> {
                when (pageIndex) {
                    // shouldn't hard code these probably
                    0 -> {
                        clazz = AttendanceDashboardPage::class.java
                    }
                    1 -> {
                        clazz = VisitorsPerRegTypeReportPage::class.java
                    }
                    2 -> {
                        clazz = TopVisitorPerPartnerReportPage::class.java
                    }
                    3 -> {
                        clazz = TopVisitorCountriesPage::class.java
                    }
                    4 -> {
                        // Only this page receives arguments: ATTENDANCE with index 4 gives
                        // ProfileQuestionsReportPage with expoPhase = ATTENDANCE, while
                        // REGISTRATION with index 4 gives the same class with null arguments.
                        args = Bundle()
                        args.putSerializable(ARG_EXPO_PHASE, phase)
                        clazz = ProfileQuestionsReportPage::class.java
                    }
                }
            }
            ReportPhase.REGISTRATION -> {
                when (pageIndex) {
                    // shouldn't hard code these probably
                    0 -> {
                        clazz = RegsByRegTypeReportPage::class.java
                    }
                    1 -> {
                        clazz = RegsPerWeekReportPage::class.java
                    }
                    2 -> {
                        clazz = TopRegPartnersReportPage::class.java
                    }
                    3 -> {
                        clazz = TopRegCountriesReportPage::class.java
                    }
                    4 -> {
                        clazz = ProfileQuestionsReportPage::class.java
                    }
                }
            }
            null -> Unit
        }
        // Instantiating by class name through the factory lets a custom FragmentFactory build
        // pages that need constructor parameters.
        val page = fragmentFactory?.instantiate(classLoader, clazz.name)
        page?.arguments = args

        return page!!
    }

    override fun onDestroyView() {
        // Drops the references held since onCreate and onCreateView.
        pager = null
        phase = null
        fragmentFactory = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Bundle key for the ReportPhase; ReportPageFragment reads the same key.
         */
        const val ARG_EXPO_PHASE = "expoPhase"
    }
}
