/*
 * Requests registrations per week with a daily breakdown, plus today's registrations, and
 * assembles a RegsPerWeekReport from the two replies. buildQuery sends two reports under the
 * session root, and parseResponse reads them back by position. Week rows take their start from
 * value 0 and their number from value 2, and their children become day entries. The sum row gives
 * the total, and the second report's first value gives today's count. Missing values read as 0.
 */
package app.reports

import app.proto.Column
import app.proto.GroupingTypeMessage
import app.proto.NodeField
import app.proto.NodeMessage
import app.proto.OrganizerReportGroupbyType
import app.proto.ReportField
import app.proto.ReportMessage
import app.proto.ResultRowMessage
import app.proto.ResultRowType
import app.proto.SessionField
import app.proto.SessionMessage
import app.proto.SortDirection

class RegsPerWeekQuery : MessageStrategy<RegsPerWeekReport> {
    override fun buildQuery(): SessionMessage {
        // The two groupings become two Structure levels: weeks on top, days beneath.
        val weeklyReport = buildStructure (
                GroupingTypeMessage().also {
                    // Column order fixes value indices: parseResponse reads 0 as time, 1 as count
                    // and 2 as year-week.
                    append(it, Column.Time, Column.RegistrantCount, Column.YearWeek)
                    it.groupBy(OrganizerReportGroupbyType.Week)
                },
                GroupingTypeMessage().also {
                    append(it, Column.Time, Column.RegistrantCount)
                    // The Day grouping yields child rows per week, read as time then count.
                    it.groupBy(OrganizerReportGroupbyType.Week, OrganizerReportGroupbyType.Day)
                }
        ).also {
            // Ascending by time, so weeks and their days come back oldest first.
            it.sortBy(Column.Time, SortDirection.Ascending)
            // Set on the weekly report only; the active report carries no such field.
            it.emptyRowsCollapseThreshold = -1
        }

        // A single level grouped by expo; parseResponse takes its first row's first value as
        // today's registrations.
        val activeReport = buildStructure (
                GroupingTypeMessage().also {
                    append(it, Column.RegistrantCountToday)
                    it.groupBy(OrganizerReportGroupbyType.Expo)
                }
        )

        return toRoot(weeklyReport, activeReport)
    }

    override fun parseResponse(root: SessionMessage): MessageResult<RegsPerWeekReport> {
        // Reports are read by position, matching the order passed to toRoot: weekly first, active
        // second.
        val reportMessages = root.getNestedRecords(SessionField.Data)
        val weeklyReport = ReportMessage(reportMessages.firstOrNull())
        val weeklyResults = ResultRowMessage(weeklyReport.getNestedRecord(ReportField.Data))
        val regsPerWeek = weeklyResults.getNestedRecords(ResultRowType.Rows)
                .map { NodeMessage(it) }
                .map { node ->
                    val weekValues = node.readStringArray(NodeField.Value)
                    // A missing value 0 gives a start of 0; text that is not a number makes toLong
                    // throw.
                    val weekStart = weekValues.getOrNull(0)?.toLong() ?: 0L
                    // Each child row is one day: value 0 is its start and value 1 its count, and
                    // each defaults to 0.
                    val days = node.getNestedRecords(NodeField.Children)
                            .map { NodeMessage(it) }
                            .map { it.readStringArray(NodeField.Value) }
                            .map { dayValues -> RegsPerDay(
                                    dayValues.getOrNull(0)?.toLong() ?: 0L,
                                    (dayValues.getOrNull(1)?.toUInt() ?: 0u).toInt()
                            ) }
                    // Value 2 loses its first four characters before parsing, e.g. "202307" gives
                    // week 7; a missing value gives week 0.
                    RegsPerWeek(
                            Week(weekStart, weekValues.getOrNull(2)?.substring(4)?.toUInt() ?: 0u),
                            days
                    )
                }

        // The sum row's value at index 1 is the registrant count. If it is absent, the total is 0.
        val totalRegs = NodeMessage(
                weeklyResults.getNestedRecord(ResultRowType.SumRow)
        ).readStringArray(NodeField.Value).getOrNull(1)?.toUInt() ?: 0u

        // getOrNull(1) reads the second report, the active one.
        val activeReport = ReportMessage(reportMessages.getOrNull(1))
        // Uses the first value of the first row only. No rows or values gives 0.
        val activeRegs = (ResultRowMessage(activeReport.getNestedRecord(ReportField.Data))
                .getNestedRecords(ResultRowType.Rows)
                .map { NodeMessage(it) }
                .firstOrNull()?.readStringArray(NodeField.Value) ?: emptyList<String>()).firstOrNull()?.toUInt() ?: 0u

        // Filters come from the weekly report only.
        return MessageResult.Ok(RegsPerWeekReport(totalRegs.toInt(), activeRegs.toInt(), regsPerWeek).apply { filter = weeklyReport.readFilters() })
    }
}
