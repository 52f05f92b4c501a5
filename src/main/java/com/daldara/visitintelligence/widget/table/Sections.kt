package com.daldara.visitintelligence.widget.table

/**
 * Flattens sections in order: headers, body rows, footers. Each row's position is set in place.
 */
fun Array<Section>.mapToRows(): Array<Row> {
    val node = ArrayList<Row>(16)
    val sections = this
    val count = this.size
    for (index in 0 until count) {
        val section = sections[index]

        for (r in section.headers) {
            r.position = RowPosition.HEADER
            node.add(r)
        }

        // Body rows get FIRST/MIDDLE/LAST, or SINGLE for one row. Headers and footers are marked
        // the same whatever their count.
        markPositionForRows(section.rows)

        node.addAll(section.rows)

        for (f in section.footers) {
            f.position = RowPosition.FOOTER
            node.add(f)
        }
    }

    return node.toTypedArray()
}

private fun markPositionForRows(rows:List<Row>) {
    val size = rows.size
    for(i in 0 until size) {
        val row = rows[i]
        if (i == 0) {
            row.position = if(size == 1) RowPosition.SINGLE else RowPosition.FIRST
        } else if(i == size - 1) {
            row.position = RowPosition.LAST
        } else {
            row.position = RowPosition.MIDDLE
        }
    }
}
