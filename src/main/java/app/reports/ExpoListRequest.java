/*
 * Builds the expo search request and turns its reply into Expo objects. buildQuery puts a search
 * record holding the ShowAll flag and a template expo under the session root. parseResponse reads
 * the search record back from the root's Data and converts each nested expo row in turn.
 */
package app.reports;

import app.proto.ExpoField;
import app.proto.ExpoMessage;
import app.proto.ExpoSearchField;
import app.proto.ExpoSearchMessage;
import app.proto.SessionField;
import app.proto.SessionMessage;
import java.util.ArrayList;
import java.util.List;
import net.alvotec.DataRow;

/**
 * Fetches the user's expos, or all of them when shouldShowAll is set, with the fields that Expo
 * holds.
 */
public final class ExpoListRequest implements MessageStrategy<List<Expo>> {
   public final boolean shouldShowAll;

   public ExpoListRequest(boolean shouldShowAll) {
      this.shouldShowAll = shouldShowAll;
   }

   @Override
   public SessionMessage buildQuery() {
      ExpoSearchMessage search = new ExpoSearchMessage();
      search.setBool(this.shouldShowAll, ExpoSearchField.ShowAll);
      // The nested expo asks for exactly the fields that parseResponse reads.
      ExpoMessage expo = new ExpoMessage();
      expo.setFlag(ExpoField.ExpoID);
      expo.setFlag(ExpoField.NameField);
      expo.setFlag(ExpoField.LogoFileURL);
      expo.setFlag(ExpoField.Start);
      expo.setFlag(ExpoField.End);
      expo.setFlag(ExpoField.TimeZoneID);
      search.setRecord(expo.getRecord(), ExpoSearchField.Expos);
      return RequestUtilsKt.toRoot(search);
   }

   @Override
   public MessageResult<List<Expo>> parseResponse(SessionMessage root) {
      // Reads the Data record as the search record that buildQuery sent.
      ExpoSearchMessage search = new ExpoSearchMessage(root.getNestedRecord(SessionField.Data));
      List<Expo> expos = new ArrayList<>();
      // List order follows the response.
      for (DataRow row : search.getNestedRecords(ExpoSearchField.Expos)) {
         ExpoMessage expo = new ExpoMessage(row);
         // Arguments follow the Expo constructor order; Start and End stay in epoch seconds, as
         // Expo expects.
         expos.add(new Expo(expo.readUInt64(ExpoField.ExpoID), expo.readString(ExpoField.NameField), expo.readString(ExpoField.LogoFileURL),
               expo.readUInt64(ExpoField.Start), expo.readUInt64(ExpoField.End), expo.readString(ExpoField.TimeZoneID)));
      }
      // Always Ok: an empty Expos list yields an empty list, not a failure.
      return new MessageResult.Ok<>(expos);
   }
}
