/*
 * Sends two reports in one request and merges their replies into a TopRegPartnersReport. The first
 * groups by partner, selecting name and registrant count, sorted by count descending and capped at
 * limit; the second groups by expo and returns four totals. parseResponse relies on the replies
 * arriving in the order the reports were passed to toRoot: the first Data record for partners, the
 * second for totals.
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

public final class TopRegPartnersSpec implements MessageStrategy<TopRegPartnersReport> {
   /**
    * Maximum number of partner rows asked for, sent as an unsigned 32-bit value.
    */
   public final int limit;

   @Override
   public SessionMessage buildQuery() {
      GroupingTypeMessage topPartnersGrouping = new GroupingTypeMessage();
      ReportQueriesKt.append(topPartnersGrouping, Column.PartnerName, Column.RegistrantCount);
      ReportQueriesKt.groupBy(topPartnersGrouping, OrganizerReportGroupbyType.Partner);
      ReportMessage topPartnerReport = ReportQueriesKt.toReport(topPartnersGrouping);
      ReportQueriesKt.sortBy(topPartnerReport, Column.RegistrantCount, SortDirection.Descending, null);
      // Unlike TopRegCountriesSpec, no past-limit row is requested, so partners beyond the limit
      // get no remainder count.
      topPartnerReport.addUInt32(limit, ReportField.Limit);
      GroupingTypeMessage registrantsGrouping = new GroupingTypeMessage();
      // These four columns fix the indexes read back later: 0 via partner, 1 direct, 2 partners
      // with registrations, 3 partners without.
      ReportQueriesKt.append(registrantsGrouping, Column.RegistrantCountViaPartner, Column.RegistrantCountDirect, Column.PartnerCountWithRegistrations, Column.PartnerCountWithoutRegistrations);
      ReportQueriesKt.groupBy(registrantsGrouping, OrganizerReportGroupbyType.Expo);
      ReportMessage registrantsReport = ReportQueriesKt.toReport(registrantsGrouping);
      return RequestUtilsKt.toRoot(topPartnerReport, registrantsReport);
   }

   @Override
   public MessageResult<TopRegPartnersReport> parseResponse(SessionMessage root) {
      Intrinsics.checkParameterIsNotNull(root, "root");
      List<DataRow> data = root.getNestedRecords(SessionField.Data);
      // The partner list comes from the first Data record.
      ReportMessage topPartnerReport = new ReportMessage(CollectionsKt.firstOrNull(data));
      Iterable topPartnersRows = new ResultRowMessage(topPartnerReport.getNestedRecord(ReportField.Data)).getNestedRecords(ResultRowType.Rows);
      ArrayList nodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(topPartnersRows, 10));

      for (DataRow row : (Iterable<DataRow>) topPartnersRows) {
         nodes.add(new NodeMessage(row));
      }

      ArrayList values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(nodes, 10));
      Iterator iterator = nodes.iterator();

      while(iterator.hasNext()) {
         values.add(((NodeMessage)iterator.next()).readStringArray(NodeField.Value));
      }

      ArrayList topPartners = new ArrayList<>();

      for (List value : (ArrayList<List>) values) {
         TopRegPartner partner;
         // Rows with fewer than two values are skipped; ["North", "42"] becomes
         // TopRegPartner(North, 42), while a non-numeric count throws NumberFormatException.
         if (value.size() >= 2) {
            partner = new TopRegPartner((String)value.get(0), Integer.parseUnsignedInt((String)value.get(1)), null);
         } else {
            partner = null;
         }

         if (partner != null) {
            topPartners.add(partner);
         }
      }

      // The totals come from the second Data record; getOrNull gives null when the reply holds
      // only one.
      RecordBuilder<ReportField> registrantsReport = new ReportMessage(CollectionsKt.getOrNull(data, 1));
      RecordBuilder<ResultRowType> registrantsResults = new ResultRowMessage(registrantsReport.getNestedRecord(ReportField.Data));
      // Only one Rows record is read here, unlike the list of rows read for partners.
      List registrantsData = new NodeMessage(registrantsResults.getNestedRecord(ResultRowType.Rows)).readStringArray(NodeField.Value);
      String regsViaPartnerStr = (String)CollectionsKt.getOrNull(registrantsData, 0);
      // Each total falls back to 0 when its index is missing, so a short row ["10", "5"] yields 10
      // via partner, 5 direct and 0 for both partner counts.
      int regsViaPartner = regsViaPartnerStr != null ? Integer.parseUnsignedInt(regsViaPartnerStr) : 0;
      String regsDirectStr = (String)CollectionsKt.getOrNull(registrantsData, 1);
      int regsDirect = regsDirectStr != null ? Integer.parseUnsignedInt(regsDirectStr) : 0;
      String activePartnerCountStr = (String)CollectionsKt.getOrNull(registrantsData, 2);
      int activePartnerCount = activePartnerCountStr != null ? Integer.parseUnsignedInt(activePartnerCountStr) : 0;
      String inactivePartnerCountStr = (String)CollectionsKt.getOrNull(registrantsData, 3);
      int inactivePartnerCount = inactivePartnerCountStr != null ? Integer.parseUnsignedInt(inactivePartnerCountStr) : 0;
      TopRegPartnersReport report = new TopRegPartnersReport(regsViaPartner, regsDirect, activePartnerCount, inactivePartnerCount, topPartners, null);
      // Filters are taken from the partner report, not from the totals report.
      report.setFilter(ReportQueriesKt.readFilters(topPartnerReport));
      return new MessageResult.Ok<>(report);
   }

   public TopRegPartnersSpec(int limit) {
      this.limit = limit;
   }

   public TopRegPartnersSpec(int limit, DefaultConstructorMarker marker) {
      this(limit);
   }
}
