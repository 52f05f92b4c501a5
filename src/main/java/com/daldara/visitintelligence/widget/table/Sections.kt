/*
 * Flattens table sections into one row array, tagging each row with its position so that headers,
 * footers and body rows can be drawn differently.
 */
package com.daldara.visitintelligence.widget.table

fun Array<Section>.mapToRows(): Array<Row> {
    val rows = ArrayList<Row>(16)
    for (section in this) {
        for (r in section.headers) {
            r.position = RowPosition.HEADER
            rows.add(r)
        }

        markPositionForRows(section.rows)

        rows.addAll(section.rows)

        for (f in section.footers) {
            f.position = RowPosition.FOOTER
            rows.add(f)
        }
    }

    return rows.toTypedArray()
}

/**
 * Changes the rows in place: three rows become FIRST, MIDDLE and LAST, a lone row becomes SINGLE,
 * and an empty list is left untouched.
 */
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
