/*
 * Requests registrant counts per registration type and parses them, together with the totals row,
 * into a RegsByTypeReport. buildQuery declares the type name, the overall count and today's count
 * on one grouping by registration type, sorted by overall count descending. parseResponse reads
 * the grand totals from the sum row and one RegistrationTotals from each detail row, both by
 * position. It then copies the report's filters onto the result. The class keeps no state.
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
import app.proto.SortDirection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class RegsByTypeQuery implements MessageStrategy<RegsByTypeReport> {
   @Override
   public SessionMessage buildQuery() {
      RecordBuilder[] reports = new RecordBuilder[1];
      GroupingTypeMessage grouping = new GroupingTypeMessage();
      ReportQueriesKt.append(grouping, new Column[]{Column.RegistrationTypeName, Column.RegistrantCount, Column.RegistrantCountToday});
      ReportQueriesKt.groupBy(grouping, OrganizerReportGroupbyType.RegistrationType);
      RecordBuilder[] groupings = new RecordBuilder[]{grouping};
      ReportMessage report = ReportQueriesKt.buildStructure(groupings);
      ReportQueriesKt.sortBy(report, Column.RegistrantCount, SortDirection.Descending, Byte.valueOf((byte)0));
      reports[0] = report;
      return RequestUtilsKt.toRoot(reports);
   }

   @Override
   public MessageResult<RegsByTypeReport> parseResponse(SessionMessage root) {
      ReportMessage report = new ReportMessage(root.getNestedRecord(SessionField.Data));
      ResultRowMessage resultRows = new ResultRowMessage(report.getNestedRecord(ReportField.Data));
      DataRow sumRow = resultRows.getNestedRecord(ResultRowType.SumRow);
      List sums;
      if(sumRow != null) {
         // An absent sum row and a missing value array both fall back to an empty list, so the
         // totals below default to 0 instead of failing.
         sums = sumRow.getStringArray(NodeField.Value.getValue(), null);
         if(sums == null) {
            sums = CollectionsKt.emptyList();
         }
      } else {
         sums = CollectionsKt.emptyList();
      }

      // Positions 1 and 2 line up with the two count columns appended after the name in
      // buildQuery. Sums of ["x", "40", "3"] give a total of 40 and 3 for today, while a
      // two-element list leaves today at 0.
      String totalText = (String)CollectionsKt.getOrNull(sums, 1);
      int regsTotal;
      if(totalText != null) {
         regsTotal = Integer.parseUnsignedInt(totalText);
      } else {
         regsTotal = 0;
      }

      String todayText = (String)CollectionsKt.getOrNull(sums, 2);
      int regsToday;
      if(todayText != null) {
         regsToday = Integer.parseUnsignedInt(todayText);
      } else {
         regsToday = 0;
      }

      List rows = resultRows.getNestedRecords(ResultRowType.Rows);
      Collection nodes = new ArrayList(CollectionsKt.collectionSizeOrDefault(rows, 10));
      Iterator rowIterator = rows.iterator();

      while(rowIterator.hasNext()) {
         DataRow row = (DataRow)rowIterator.next();
         NodeMessage node = new NodeMessage(row);
         nodes.add(node);
      }

      List nodeList = (List)nodes;
      ArrayList items = new ArrayList();
      Iterator nodeIterator = nodeList.iterator();

      while(nodeIterator.hasNext()) {
         NodeMessage node = (NodeMessage)nodeIterator.next();
         List values = node.readStringArray(NodeField.Value);
         Object item;
         // A row needs all three values; shorter rows are dropped. Counts are parsed as unsigned,
         // so "4294967295" is stored as -1, and non-numeric text throws NumberFormatException.
         if(values.size() >= 3) {
            String name = (String)values.get(0);
            int count = Integer.parseUnsignedInt((String)values.get(1));
            int countToday = Integer.parseUnsignedInt((String)values.get(2));
            item = new RegistrationTotals(name, count, countToday, null);
         } else {
            item = null;
         }

         if(item != null) {
            items.add(item);
         }
      }

      // The totals come from the sum row, not from adding up the items, so they can differ from
      // the sum of the kept items when rows were dropped.
      RegsByTypeReport result = new RegsByTypeReport(regsTotal, regsToday, items, null);
      result.setFilter(ReportQueriesKt.readFilters(report));
      return new MessageResult.Ok<>(result);
   }
}
