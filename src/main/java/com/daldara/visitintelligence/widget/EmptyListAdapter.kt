/*
 * Reports a count of zero, so a list does not ask it for row views; getView throws if it is called
 * anyway, and getItem gives null.
 */
package com.daldara.visitintelligence.widget

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * An adapter without rows, for a list that shows only its headers and footers.
 */
class EmptyListAdapter : BaseAdapter() {
    override fun getCount(): Int = 0

    override fun getItem(position: Int): Any? = null

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        throw IndexOutOfBoundsException("EmptyListAdapter has no rows")
}
