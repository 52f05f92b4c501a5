/*
 * Gives every category pager exactly five tabs, whatever the category.
 */
package com.daldara.visitintelligence.report

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.daldara.visitintelligence.widget.TabAdapter

/**
 * The five report pages of a category.
 */
class ReportTabAdapter(fm: FragmentManager, delegate: TabAdapter.Delegate<Fragment>) :
    TabAdapter<Fragment>(fm, delegate) {

    /**
     * Changing the set of pages means changing this count to match.
     */
    override fun getCount(): Int = 5
}
