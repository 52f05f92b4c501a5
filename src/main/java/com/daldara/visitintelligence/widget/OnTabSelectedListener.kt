/*
 * Empty default bodies for the unselect and reselect callbacks leave onTabSelected as the only
 * method an implementer must write.
 */
package com.daldara.visitintelligence.widget

import com.google.android.material.tabs.TabLayout

/**
 * A tab listener that only needs to hear about selections.
 */
interface OnTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
