/*
 * Provides the builders that the report requests share: column and group-by lists on a grouping, a
 * report structure built from groupings, the sort record, and reading and writing of report
 * fields. Requests call append and groupBy on a GroupingTypeMessage and wrap it with
 * buildStructure or toReport. They then add sortBy, a limit or the threshold.
 */
package app.reports

import app.proto.ChartField
import app.proto.Column
import app.proto.FilterAppliedType
import app.proto.GroupingType
import app.proto.GroupingTypeMessage
import app.proto.LevelTypeMessage
import app.proto.OrganizerReportGroupbyType
import app.proto.ReportField
import app.proto.ReportMessage
import app.proto.SortDirection
import net.alvotec.RecordBuilder

/**
 * Appends the column codes to the grouping's Columns, in order. Every row of the result holds
 * its values in this order.
 */
fun append(grouping: GroupingTypeMessage, vararg columns: Column) {
    // Writes Column.value, the byte code, once per argument, so a repeated column is added twice.
    columns.forEach { grouping.addByte(it.value, GroupingType.Columns) }
}

/**
 * Appends the group-by codes to Groupby, in order: (Week, Day) gives week rows with day children.
 */
fun GroupingTypeMessage.groupBy(vararg types: OrganizerReportGroupbyType) {
    types.forEach { addByte(it.value, GroupingType.Groupby) }
}

/**
 * A report whose Structure holds the groupings as nested rows, one level each, in order.
 */
fun buildStructure(vararg groupings: RecordBuilder<*>): ReportMessage {
    val report = ReportMessage(null)
    groupings.forEach { report.setRecord(it.record, ReportField.Structure) }
    return report
}

/**
 * Shorthand for a one-level structure.
 */
fun GroupingTypeMessage.toReport(): ReportMessage = buildStructure(this)

/**
 * Writes the sort as a LevelTypeMessage under Sort: the column and direction as enums, and the
 * series as a byte when one is given.
 */
fun ReportMessage.sortBy(column: Column, direction: SortDirection, series: Byte? = null) {
    val sort = LevelTypeMessage()
    sort.setEnum(column, ChartField.Column)
    sort.setEnum(direction, ChartField.Direction)
    // With series null, no Series field is written at all.
    series?.let { sort.setByte(it, ChartField.Series) }
    setRecord(sort.record, ReportField.Sort)
}

/**
 * The filter state the server applied to the report; None when the reply does not say.
 */
fun ReportMessage.readFilters(): FilterAppliedType =
        readOrDefault(ReportField.FiltersApplied, FilterAppliedType.lookup, FilterAppliedType.None)

/**
 * Stored as UInt32, so -1 goes out as FF FF FF FF.
 */
var ReportMessage.emptyRowsCollapseThreshold: Int
    get() = readUInt32(ReportField.EmptyRowsCollapseThreshold)
    set(value) {
        // RegsPerWeekQuery sets -1 here.
        setUInt32(value, ReportField.EmptyRowsCollapseThreshold)
    }
