/*
 * Builds a one-report request that counts the answers to a single question, grouped by answer, and
 * turns the reply into an AnswersReport. buildQuery picks the count column from the registrant
 * type given at construction. It also limits the report to the stored question id through a filter
 * record. parseResponse reads the root's Data record back into Answer values in row order. The two
 * methods share only the immutable question id and type, so either can be called any number of
 * times, in any order.
 */
package app.reports;

import app.proto.Column;
import app.proto.ExpoFilterField;
import app.proto.ExpoFilterMessage;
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
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;

public final class AnswerCountQuery implements MessageStrategy<AnswersReport> {

public AnswerCountQuery(long questionId, RegistrantType type) {
   this.questionId = questionId;
   this.type = type;
}

@Override
public SessionMessage buildQuery() {
   RecordBuilder[] reports = new RecordBuilder[1];
   RecordBuilder[] groupings = new RecordBuilder[1];
   GroupingTypeMessage grouping = new GroupingTypeMessage();
   Column[] columns = new Column[2];
   columns[0] = Column.AnswerName;
   Column countColumn;
   // Only REGISTRANT and VISITOR are mapped; any other constant throws
   // NoWhenBranchMatchedException before anything is built.
   switch(this.type) {
   case REGISTRANT:
      countColumn = Column.RegistrantCount;
      break;
   case VISITOR:
      countColumn = Column.VisitorCount;
      break;
   default:
      throw new NoWhenBranchMatchedException();
   }

   // parseResponse reads index 0 as the label and index 1 as the count, so this column order and
   // that reading must change together.
   columns[1] = countColumn;
   ReportQueriesKt.append(grouping, columns);
   ReportQueriesKt.groupBy(grouping, OrganizerReportGroupbyType.Answer);
   groupings[0] = grouping;
   ReportMessage report = ReportQueriesKt.buildStructure(groupings);
   // no series
   ReportQueriesKt.sortBy(report, Column.RegistrantCount, SortDirection.Descending, null);
   RecordBuilder<ExpoFilterField> filter = new ExpoFilterMessage();
   // The filter holds a one-element list, so the report is limited to this one question id.
   filter.setUInt64Array(CollectionsKt.listOf(Long.valueOf(this.questionId)), ExpoFilterField.QuestionIDs);
   report.setRecord(filter.getRecord(), ReportField.Filter);
   reports[0] = report;
   return RequestUtilsKt.toRoot(reports);
}

// Kotlin-generated constructor variant; the marker argument is always null.
public AnswerCountQuery(long questionId, RegistrantType type, DefaultConstructorMarker marker) {
   this(questionId, type);
}

@Override
public MessageResult<AnswersReport> parseResponse(SessionMessage root) {
   // The Data record is taken as the single report, matching the one report that buildQuery places
   // in the request.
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
   ArrayList<Answer> answers = new ArrayList<>();
   Iterator valuesIterator = valueListsView.iterator();

   // A row with fewer than two values is dropped rather than failing, and values past the second
   // are ignored. Values ["Yes", "12"] give Answer("Yes", 12). Text that is not an unsigned
   // decimal int makes parseUnsignedInt throw NumberFormatException.
   while(valuesIterator.hasNext()) {
      List values = (List)valuesIterator.next();
      Answer answer;
      if(values.size() >= 2) {
         String label = (String)values.get(0);
         int value = Integer.parseUnsignedInt((String)values.get(1));
         answer = new Answer(label, value, null);
      } else {
         answer = null;
      }

      if(answer != null) {
         answers.add(answer);
      }
   }

   AnswersReport result = new AnswersReport(answers);
   result.setFilter(ReportQueriesKt.readFilters(report));
   // The result is Ok even when no answers were kept; callers detect that case through isEmpty on
   // the report.
   return new MessageResult.Ok<>(result);
}

private final RegistrantType type;
private final long questionId;
}
