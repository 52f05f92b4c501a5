/*
 * Supplies fragment pages to a pager, creating each page through a weakly held delegate and
 * caching live pages by position so callers can look them up. Pages enter the cache when they are
 * created or re-instantiated and leave it when they are destroyed.
 */
package com.daldara.visitintelligence.widget

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.lang.ref.WeakReference
import java.util.HashMap

abstract class TabAdapter<F : Fragment>(fm: FragmentManager, delegate: TabAdapter.Delegate<F>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val pagesMap = HashMap<Int, F>(4)
    /**
     * The weak reference keeps the adapter from holding the delegate alive, and getItem throws
     * once the delegate has been collected.
     */
    private val delegate = WeakReference(delegate)

    private fun delegate(): TabAdapter.Delegate<F>? = delegate.get()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        pagesMap.remove(position)
    }

    override fun getItem(position: Int): Fragment {
        val delegate = delegate() ?: throw IllegalStateException("`delegate' released, but `getItem' is invoked")
        val page = delegate.createTabPage(this, position)
        pagesMap.put(position, page)
        return page
    }

    /**
     * Returns null for any position whose page is not currently instantiated.
     */
    fun getTabPage(pageIndex: Int): F? = pagesMap[pageIndex]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = super.instantiateItem(container, position) as F
        pagesMap.put(position, page)
        return page
    }

    interface Delegate<T : Fragment> {
        fun createTabPage(sender: TabAdapter<T>, pageIndex: Int): T
    }
}
