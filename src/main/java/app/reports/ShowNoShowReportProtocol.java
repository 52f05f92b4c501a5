/*
 * Requests the show/no-show report and converts the reply into a ShowNoShowReport. buildQuery asks
 * for three count columns grouped by expo, and parseResponse reads the values of the rows record
 * back in that same column order.
 */
package app.reports;

import app.proto.Column;
import app.proto.GroupingTypeMessage;
import app.proto.NodeField;
import app.proto.NodeMessage;
import app.proto.OrganizerReportGroupbyType;
import app.proto.ReportField;
import app.proto.ReportMessage;
import app.proto.ResultRowMessage;
import app.proto.ResultRowType;
import app.proto.SessionField;
import app.proto.SessionMessage;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import net.alvotec.RecordBuilder;

public final class ShowNoShowReportProtocol implements MessageStrategy<ShowNoShowReport> {
    @Override
    public SessionMessage buildQuery() {
        RecordBuilder[] records = new RecordBuilder[1];
        RecordBuilder[] groupings = new RecordBuilder[1];
        GroupingTypeMessage groupingTypeMessage = new GroupingTypeMessage();
        // This column order fixes the order in which parseResponse reads the values: registrants
        // at index 0, visitors at index 1 and online no-shows at index 2.
        ReportQueriesKt.append(groupingTypeMessage, Column.RegistrantCount, Column.VisitorCount, Column.RegistrantCountOnlineNoShow);
        ReportQueriesKt.groupBy(groupingTypeMessage, OrganizerReportGroupbyType.Expo);
        groupings[0] = groupingTypeMessage;
        records[0] = ReportQueriesKt.buildStructure(groupings);
        return RequestUtilsKt.toRoot(records);
    }

    @Override
    public MessageResult<ShowNoShowReport> parseResponse(SessionMessage sessionMessage) {
        ReportMessage reportMessage = new ReportMessage(sessionMessage.getNestedRecord(SessionField.Data));
        ShowNoShowReport showNoShowReport = new ShowNoShowReport(0, 0, 0, 7, (DefaultConstructorMarker) null);
        showNoShowReport.setFilter(ReportQueriesKt.readFilters(reportMessage));
        RecordBuilder<ResultRowType> resultRowMessage = new ResultRowMessage(reportMessage.getNestedRecord(ReportField.Data));
        List<String> values = new NodeMessage(resultRowMessage.getNestedRecord(ResultRowType.Rows)).readStringArray(NodeField.Value);
        // With fewer than three values the report keeps its zero totals and is returned as an
        // empty Ok result rather than a failure.
        if (values.size() >= 3) {
            // parseUnsignedInt throws NumberFormatException on non-numeric text or on values above
            // 4294967295; a value of exactly 4294967295 is stored as -1 and printed as unsigned
            // again by toString.
            showNoShowReport.setTotalRegistrations(Integer.parseUnsignedInt(values.get(0)));
            showNoShowReport.setTotalShow(Integer.parseUnsignedInt(values.get(1)));
            showNoShowReport.setTotalNoShow(Integer.parseUnsignedInt(values.get(2)));
        }
        return new MessageResult.Ok<>(showNoShowReport);
    }
}
