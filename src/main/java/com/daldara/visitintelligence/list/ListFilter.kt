/*
 * Keeps a toolbar SearchView's query text across recreation. persistInstanceState saves the text
 * only while the search field is expanded, and the next instance reads it back in its constructor.
 * configureSearchView must run once the options menu exists; it wires this object as listener and
 * reopens the field with the restored text. Subclasses supply query-change and close handling, and
 * submitting is declined.
 */
package com.daldara.visitintelligence.list

import android.os.Bundle
import android.view.Menu
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat

import com.daldara.visitintelligence.R

abstract class ListFilter(savedInstanceState: Bundle?) : SearchView.OnCloseListener, SearchView.OnQueryTextListener {
    private var searchView: SearchView? = null
    private var query: CharSequence? = null

    init {
        restoreInstanceState(savedInstanceState)
    }

    private fun restoreInstanceState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        query = savedInstanceState.getCharSequence(KEY_QUERY)
    }

    /**
     * Returns an empty bundle when configureSearchView has not run yet or the field is collapsed,
     * so a later restore leaves query null.
     */
    fun persistInstanceState(): Bundle {
        val outState = Bundle()
        if (searchView != null) {
            if (!searchView!!.isIconified) outState.putCharSequence(KEY_QUERY, searchView?.query)
        }
        return outState
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    fun configureSearchView(menu: Menu) {
        val searchItem = menu.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        searchView?.setOnQueryTextListener(this)
        searchView?.setOnCloseListener(this)
        searchView?.setSubmitButtonEnabled(false)
        searchView?.setIconifiedByDefault(true)
        searchView?.setMaxWidth(Int.MAX_VALUE)

        // Apply the app font to the search text field
        val searchEditText = searchItem.actionView!!.findViewById<TextView>(R.id.search_src_text)
        searchEditText?.typeface = ResourcesCompat.getFont(searchItem.actionView!!.context, R.font.proxima_nova_regular)

        // Reopens the field with the saved text; the submit flag passed to setQuery reaches
        // onQueryTextSubmit, which returns false.
        if (query != null) {
            searchView?.setIconified(false)
            searchItem.expandActionView()
            searchView?.setQuery(query, true)
        }
    }

    companion object {
        private const val KEY_QUERY = "q"
    }
}
