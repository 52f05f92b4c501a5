/*
 * Requests visitor figures per registration type and converts the reply into a
 * VisitorsByRegTypeReport. buildQuery puts the type name and three counts on one grouping by
 * registration type, sorted by visitor count descending. parseResponse maps each detail row to a
 * VisitorsByRegType and reads the three matching totals from the sum row, both by position. It
 * then copies the report's filters onto the result. No state is kept between calls.
 */
package app.reports;

import app.proto.Column;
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
import app.proto.GroupingTypeMessage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class VisitorsByRegTypeQuery implements MessageStrategy<VisitorsByRegTypeReport> {
   @Override
   public SessionMessage buildQuery() {
      RecordBuilder[] reports = new RecordBuilder[1];
      GroupingTypeMessage grouping = new GroupingTypeMessage();
      // Order matters: parseResponse reads index 1 as the show count, 2 as the visit count and 3
      // as the no-show count. This column list and that reading must change together.
      ReportQueriesKt.append(grouping, new Column[]{Column.RegistrationTypeName, Column.VisitorCount, Column.VisitCount, Column.RegistrantCountOnlineNoShow});
      ReportQueriesKt.groupBy(grouping, OrganizerReportGroupbyType.RegistrationType);
      ReportMessage report = ReportQueriesKt.buildStructure(new RecordBuilder[]{grouping});
      // no series
      ReportQueriesKt.sortBy(report, Column.VisitorCount, SortDirection.Descending, null);
      reports[0] = report;
      return RequestUtilsKt.toRoot(reports);
   }

   @Override
   public MessageResult<VisitorsByRegTypeReport> parseResponse(SessionMessage root) {
      // The Data record is taken as the single report, matching the one report that buildQuery
      // builds.
      ReportMessage report = new ReportMessage(root.getNestedRecord(SessionField.Data));
      ResultRowMessage resultRows = new ResultRowMessage(report.getNestedRecord(ReportField.Data));
      List rows = resultRows.getNestedRecords(ResultRowType.Rows);
      Collection nodes = new ArrayList(CollectionsKt.collectionSizeOrDefault(rows, 10));
      Iterator rowIterator = rows.iterator();

      while(rowIterator.hasNext()) {
         DataRow row = (DataRow)rowIterator.next();
         NodeMessage node = new NodeMessage(row);
         nodes.add(node);
      }

      List nodeList = (List)nodes;
      ArrayList valueLists = new ArrayList(CollectionsKt.collectionSizeOrDefault(nodeList, 10));
      Iterator nodeIterator = nodeList.iterator();

      while(nodeIterator.hasNext()) {
         NodeMessage node = (NodeMessage)nodeIterator.next();
         List values = node.readStringArray(NodeField.Value);
         valueLists.add(values);
      }

      List valueListsView = (List)valueLists;
      ArrayList regTypes = new ArrayList();
      Iterator valuesIterator = valueListsView.iterator();

      while(valuesIterator.hasNext()) {
         List values = (List)valuesIterator.next();
         Object regType;
         // Rows with fewer than four values are dropped; the row ["A", "5", "7", "1"] becomes show
         // 5, visit 7, no-show 1. Non-numeric or negative text makes parseUnsignedInt throw
         // NumberFormatException.
         if(values.size() >= 4) {
            String name = (String)values.get(0);
            int showCount = Integer.parseUnsignedInt((String)values.get(1));
            int visitCount = Integer.parseUnsignedInt((String)values.get(2));
            int noShowCount = Integer.parseUnsignedInt((String)values.get(3));
            regType = new VisitorsByRegType(name, showCount, visitCount, noShowCount, null);
         } else {
            regType = null;
         }

         if(regType != null) {
            regTypes.add(regType);
         }
      }

      List regTypeList = (List)regTypes;
      // Totals are read from the same positions as the row counts, with index 0 skipped. Each
      // missing position yields 0, so a two-element sum list gives totalShow from index 1 and 0
      // for visits and no-shows.
      List sums = new NodeMessage(resultRows.getNestedRecord(ResultRowType.SumRow)).readStringArray(NodeField.Value);
      int totalVisitCount;
      int totalShow;
      String showText;
      if((showText = (String)CollectionsKt.getOrNull(sums, 1)) != null) {
         totalShow = Integer.parseUnsignedInt(showText);
      } else {
         totalShow = 0;
      }

      String visitText;
      if((visitText = (String)CollectionsKt.getOrNull(sums, 2)) != null) {
         totalVisitCount = Integer.parseUnsignedInt(visitText);
      } else {
         totalVisitCount = 0;
      }

      String noShowText = (String)CollectionsKt.getOrNull(sums, 3);
      int totalNoShow;
      if(noShowText != null) {
         totalNoShow = Integer.parseUnsignedInt(noShowText);
      } else {
         totalNoShow = 0;
      }

      // The totals come from the sum row rather than being added up from regTypes, so they stay as
      // reported even when short rows were dropped.
      VisitorsByRegTypeReport result = new VisitorsByRegTypeReport(totalShow, totalVisitCount, totalNoShow, regTypeList, null);
      result.setFilter(ReportQueriesKt.readFilters(report));
      return new MessageResult.Ok<>(result);
   }
}
