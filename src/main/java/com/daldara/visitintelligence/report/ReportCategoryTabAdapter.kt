/*
 * Decides how many category tabs the dashboard pager shows, based on the phase given at
 * construction, which stays fixed for the adapter's life.
 */
package com.daldara.visitintelligence.report

import androidx.fragment.app.FragmentManager
import com.daldara.visitintelligence.widget.TabAdapter

/**
 * The dashboard's categories: attendance and registrations for an expo in attendance, only
 * registrations before.
 */
class ReportCategoryTabAdapter(
    fm: FragmentManager,
    delegate: TabAdapter.Delegate<ReportCategoryFragment>,
    private val phase: ReportPhase
) : TabAdapter<ReportCategoryFragment>(fm, delegate) {

    /**
     * ATTENDANCE gives 2 tabs; REGISTRATION gives 1.
     */
    override fun getCount(): Int = if (phase == ReportPhase.ATTENDANCE) 2 else 1
}
