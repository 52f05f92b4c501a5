/*
 * Builds and parses the top countries by registrant count report. buildQuery groups rows by
 * country, selects the country name and registrant count columns, sorts by count descending,
 * requests a past-limit row and caps the list at limit. parseResponse expects each row's values in
 * that same column order, name then count, and turns them into TopRegCountry entries plus the
 * remainder count, total row count and filters.
 */
package app.reports;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;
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
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TopRegCountriesSpec implements MessageStrategy<TopRegCountriesReport> {
   /**
    * Maximum number of country rows asked for, sent as an unsigned 32-bit value.
    */
   public final int limit;

   @Override
   public SessionMessage buildQuery() {
      GroupingTypeMessage grouping = new GroupingTypeMessage();
      // This column order fixes the value order parsed later: index 0 is the country name and
      // index 1 the count.
      ReportQueriesKt.append(grouping, Column.CountryName, Column.RegistrantCount);
      ReportQueriesKt.groupBy(grouping, OrganizerReportGroupbyType.Country);
      ReportMessage countryReport = ReportQueriesKt.toReport(grouping);
      ReportQueriesKt.sortBy(countryReport, Column.RegistrantCount, SortDirection.Descending, null);
      RecordBuilder<ResultRowType> limitsMessage = new ResultRowMessage();
      // Setting PastLimitRow asks for the extra row covering countries beyond the limit, which
      // parseResponse reads into otherCountriesRegCount.
      limitsMessage.setFlag(ResultRowType.PastLimitRow);
      countryReport.setRecord(limitsMessage.getRecord(), ReportField.Data);
      countryReport.addUInt32(this.limit, ReportField.Limit);
      return RequestUtilsKt.toRoot(countryReport);
   }

   @Override
   public MessageResult<TopRegCountriesReport> parseResponse(SessionMessage root) {
      Intrinsics.checkParameterIsNotNull(root, "root");
      DataRow data = root.getNestedRecord(SessionField.Data);
      ReportMessage countryReport = new ReportMessage(data);
      RecordBuilder results = new ResultRowMessage(countryReport.getNestedRecord(ReportField.Data));
      Iterable rows = results.getNestedRecords(ResultRowType.Rows);
      ArrayList nodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rows, 10));

      for (DataRow row : (Iterable<DataRow>) rows) {
         nodes.add(new NodeMessage(row));
      }

      ArrayList values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nodes, 10));
      Iterator iterator = nodes.iterator();

      while(iterator.hasNext()) {
         values.add(((NodeMessage)iterator.next()).readStringArray(NodeField.Value));
      }

      ArrayList countries = new ArrayList<>();

      for (List value : (ArrayList<List>) values) {
         TopRegCountry country;
         // Rows with fewer than two values are skipped rather than failing the report; a row
         // ["France", "120"] becomes TopRegCountry(France, 120), while a non-numeric count throws
         // NumberFormatException.
         if (value.size() >= 2) {
            country = new TopRegCountry((String)value.get(0), Integer.parseUnsignedInt((String)value.get(1)), null);
         } else {
            country = null;
         }

         if (country != null) {
            countries.add(country);
         }
      }

      // Takes the second value of the past-limit row, its count; if the row or that value is
      // missing the remainder defaults to 0.
      String otherCountriesRegCountStr = (String)CollectionsKt.getOrNull(new NodeMessage(results.getNestedRecord(ResultRowType.PastLimitRow)).readStringArray(NodeField.Value), 1);
      int otherCountriesRegCount = otherCountriesRegCountStr != null ? Integer.parseUnsignedInt(otherCountriesRegCountStr) : 0;
      // TotalRowCount becomes coverageCount, and the filters are read from the report record after
      // construction.
      TopRegCountriesReport report = new TopRegCountriesReport(results.readUInt32(ResultRowType.TotalRowCount), countries, otherCountriesRegCount, null);
      report.setFilter(ReportQueriesKt.readFilters(countryReport));
      return new MessageResult.Ok<>(report);
   }

   public TopRegCountriesSpec(int limit) {
      this.limit = limit;
   }

   public TopRegCountriesSpec(int limit, DefaultConstructorMarker marker) {
      this(limit);
   }
}
