package com.daldara.visitintelligence.list

import com.daldara.visitintelligence.widget.table.Row

/**
 * A table row that shows one list item.
 */
class FilterableRow<M : ListItem>(val item: M) : Row()
