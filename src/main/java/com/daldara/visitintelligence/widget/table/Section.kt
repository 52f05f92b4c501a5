/*
 * Each list starts empty rather than null, so callers set only the parts a section has.
 */
package com.daldara.visitintelligence.widget.table

/**
 * One section of a table: header rows, body rows and footer rows, flattened by mapToRows.
 */
class Section {
    var headers: List<Row> = emptyList()
    var rows: List<Row> = emptyList()
    var footers: List<Row> = emptyList()
}
