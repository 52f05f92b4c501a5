/*
 * Requests the list of questions and maps the reply into Question values. Each question arrives as
 * a profile record, so the query sets the profile Id and Name flags under the Questions field, and
 * the parser reads exactly those two fields back.
 */
package app.reports;

import net.alvotec.DataRow;
import net.alvotec.RecordBuilder;
import app.proto.ProfileField;
import app.proto.ProfileMessage;
import app.proto.QuestionField;
import app.proto.QuestionMessage;
import app.proto.SessionField;
import app.proto.SessionMessage;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class QuestionsSpec implements MessageStrategy<List<? extends Question>> {
   @Override
   public SessionMessage buildQuery() {
      RecordBuilder<QuestionField> questionMessage = new QuestionMessage();
      RecordBuilder<ProfileField> profile = new ProfileMessage();
      profile.setFlag(ProfileField.Id);
      profile.setFlag(ProfileField.NameField);
      questionMessage.setRecord(profile.getRecord(), QuestionField.Questions);
      return RequestUtilsKt.toRoot(questionMessage);
   }

   @Override
   public MessageResult<List<? extends Question>> parseResponse(SessionMessage root) {
      Intrinsics.checkParameterIsNotNull(root, "root");
      // Unlike OrganizationsSpec, this reads one nested Data record rather than a list of them.
      DataRow report = root.getNestedRecord(SessionField.Data);
      Iterable questionRows = new QuestionMessage(report).getNestedRecords(QuestionField.Questions);
      // collectionSizeOrDefault presizes to the collection's size, or to 10 when the iterable has
      // no known size.
      ArrayList profiles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(questionRows, 10));

      for (DataRow row : (Iterable<DataRow>) questionRows) {
         profiles.add(new ProfileMessage(row));
      }

      List<Question> questions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(profiles, 10));

      for (ProfileMessage profile : (ArrayList<ProfileMessage>) profiles) {
         // The profile name becomes the question label; the result is always Ok, and empty when no
         // question rows come back.
         questions.add(new Question(profile.readUInt64(ProfileField.Id), profile.readString(ProfileField.NameField), null));
      }

      return new MessageResult.Ok<>(questions);
   }
}
