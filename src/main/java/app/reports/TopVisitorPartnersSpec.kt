/*
 * Asks for a partner report ranked by visitors and converts its rows to a
 * TopVisitorPartnersReport. buildQuery makes a one-level structure grouped by partner, sorts it
 * descending and caps the rows. parseResponse reads the report from the root's Data, keeps rows
 * with all three values and copies the applied filters.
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

/**
 * Requests partners ranked by visitor count, at most limit rows, with each one's online no-shows.
 */
class TopVisitorPartnersSpec(private val limit: Int) : MessageStrategy<TopVisitorPartnersReport> {
    override fun buildQuery(): SessionMessage {
        val report = GroupingTypeMessage().also {
            // parseResponse reads value 0 as the name, 1 as the visitors and 2 as the no-shows.
            append(it, Column.PartnerName, Column.VisitorCount, Column.RegistrantCountOnlineNoShow)
            it.groupBy(OrganizerReportGroupbyType.Partner)
        }.toReport()
        // Descending, so the limit keeps the partners with the most visitors.
        report.sortBy(Column.VisitorCount, SortDirection.Descending)
        // The Int goes out unconverted, so a negative limit keeps its bit pattern.
        report.addUInt32(limit, ReportField.Limit)
        return toRoot(report)
    }

    override fun parseResponse(root: SessionMessage): MessageResult<TopVisitorPartnersReport> {
        val report = ReportMessage(root.getNestedRecord(SessionField.Data))
        // toUInt below throws on count text that is not an unsigned number, so one bad row fails
        // the whole parse.
        val results = ResultRowMessage(report.getNestedRecord(ReportField.Data))
        // Rows with fewer than three values are skipped.
        val partners = results.getNestedRecords(ResultRowType.Rows)
                .map { NodeMessage(it).readStringArray(NodeField.Value) }
                .filter { it.size >= 3 }
                .map { TopVisitorPartner(it[0], it[1].toUInt().toInt(), it[2].toUInt().toInt()) }
        // Unlike the country report, no total row count is read.
        return MessageResult.Ok(TopVisitorPartnersReport(partners).apply { filter = report.readFilters() })
    }
}
