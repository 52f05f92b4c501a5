/*
 * Requests visit counts over time as two reports in one request, the first grouped by hour and the
 * second by day, and parses both into a VisitorsOverviewReport. buildQuery fills a two-slot array,
 * and parseResponse relies on its order: slot 0 is read back as the hourly series and slot 1 as
 * the daily series. Each row yields a time value and a visit count, and rows with fewer than two
 * values are skipped. Filters are taken from the hourly report only.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class VisitsByTimeQuery implements MessageStrategy<VisitorsOverviewReport> {
   @Override
   public SessionMessage buildQuery() {
      // Two slots, one per series, which toRoot receives in this order.
      RecordBuilder[] reports = new RecordBuilder[2];
      GroupingTypeMessage hourGrouping = new GroupingTypeMessage();
      ReportQueriesKt.append(hourGrouping, new Column[]{Column.Time, Column.VisitCount});
      ReportQueriesKt.groupBy(hourGrouping, OrganizerReportGroupbyType.Hour);
      RecordBuilder[] hourGroupings = new RecordBuilder[]{hourGrouping};
      ReportMessage hourReport = ReportQueriesKt.buildStructure(hourGroupings);
      // Only the hourly report gets an EmptyRowsCollapseThreshold, set to 2; the daily report is
      // built without one.
      hourReport.setUInt32(2, ReportField.EmptyRowsCollapseThreshold);
      reports[0] = hourReport;
      GroupingTypeMessage dayGrouping = new GroupingTypeMessage();
      ReportQueriesKt.append(dayGrouping, new Column[]{Column.Time, Column.VisitCount});
      ReportQueriesKt.groupBy(dayGrouping, OrganizerReportGroupbyType.Day);
      // Neither report asks for sorting, so each series keeps the order in which its rows arrive.
      reports[1] = ReportQueriesKt.buildStructure(new RecordBuilder[]{dayGrouping});
      return RequestUtilsKt.toRoot(reports);
   }

   @Override
   public MessageResult<VisitorsOverviewReport> parseResponse(SessionMessage root) {
      List records = root.getNestedRecords(SessionField.Data);
      // Fewer than two data records cannot fill both series, so the call fails with ServerError
      // instead of parsing. Records past the second are ignored.
      if(records.size() < 2) {
         return new MessageResult.Failed(new MessageError.ServerError());
      } else {
         ReportMessage hourReport = new ReportMessage((DataRow)records.get(0));
         ResultRowMessage hourRows = new ResultRowMessage(hourReport.getNestedRecord(ReportField.Data));
         List rows = hourRows.getNestedRecords(ResultRowType.Rows);
         Collection nodes = new ArrayList(CollectionsKt.collectionSizeOrDefault(rows, 10));
         Iterator rowIterator = rows.iterator();

         while(rowIterator.hasNext()) {
            DataRow row = (DataRow)rowIterator.next();
            NodeMessage node = new NodeMessage(row);
            nodes.add(node);
         }

         List nodeList = (List)nodes;
         ArrayList hourly = new ArrayList();
         Iterator nodeIterator = nodeList.iterator();

         while(nodeIterator.hasNext()) {
            NodeMessage node = (NodeMessage)nodeIterator.next();
            List values = node.readStringArray(NodeField.Value);
            Object showDate;
            if(values.size() < 2) {
               showDate = null;
            } else {
               // The time is parsed as a signed long and the count as an unsigned int. So "-5" is
               // accepted as a time but makes the count parse throw NumberFormatException. Values
               // after the second are ignored.
               long time = Long.parseLong((String)values.get(0));
               int visitCount = Integer.parseUnsignedInt((String)values.get(1));
               showDate = new ShowDate(time, visitCount, null);
            }

            if(showDate != null) {
               hourly.add(showDate);
            }
         }

         // The daily series repeats the hourly parsing on the second record, producing ShowDate
         // entries in row order.
         DataRow dayRecord = (DataRow)records.get(1);
         RecordBuilder dayReport = new ReportMessage(dayRecord);
         ResultRowMessage dayRows = new ResultRowMessage(dayReport.getNestedRecord(ReportField.Data));
         List dayRowList = dayRows.getNestedRecords(ResultRowType.Rows);
         Collection dayNodes = new ArrayList(CollectionsKt.collectionSizeOrDefault(dayRowList, 10));
         Iterator dayRowIterator = dayRowList.iterator();

         while(dayRowIterator.hasNext()) {
            DataRow row = (DataRow)dayRowIterator.next();
            NodeMessage node = new NodeMessage(row);
            dayNodes.add(node);
         }

         List dayNodeList = (List)dayNodes;
         ArrayList daily = new ArrayList();
         Iterator dayNodeIterator = dayNodeList.iterator();

         while(dayNodeIterator.hasNext()) {
            RecordBuilder node = (NodeMessage)dayNodeIterator.next();
            List values = node.readStringArray(NodeField.Value);
            ShowDate showDate;
            if(values.size() < 2) {
               showDate = null;
            } else {
               long time = Long.parseLong((String)values.get(0));
               int visitCount = Integer.parseUnsignedInt((String)values.get(1));
               showDate = new ShowDate(time, visitCount, null);
            }

            if(showDate != null) {
               daily.add(showDate);
            }
         }

         VisitorsOverviewReport result = new VisitorsOverviewReport(hourly, daily);
         // Only the hourly report's filters are copied; filters on the daily report are not read.
         result.setFilter(ReportQueriesKt.readFilters(hourReport));
         return new MessageResult.Ok<>(result);
      }
   }
}
