/*
 * Report result holding the parsed answers in row order; emptiness and value equality depend on
 * that list alone.
 */
package app.reports;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class AnswersReport extends BaseReport {

public AnswersReport(List<Answer> answers) {
   super();
   this.answers = answers;
}

@Override
public boolean isEmpty() {
   // Depends only on the answer list, so a reply whose rows were all dropped during parsing counts
   // as empty.
   return this.answers.isEmpty();
}

public final List<Answer> getAnswers() {
   return this.answers;
}

@Override
public boolean equals(Object other) {
   boolean result;
   if(this != other) {
      compare: {
         if(other instanceof AnswersReport) {
            AnswersReport that = (AnswersReport)other;
            if(Intrinsics.areEqual(this.answers, that.answers)) {
               break compare;
            }
         }

         result = false;
         return result;
      }
   }

   result = true;
   return result;
}

@Override
public int hashCode() {
   List<Answer> answers = this.answers;
   int answersHash;
   if(answers != null) {
      answersHash = answers.hashCode();
   } else {
      answersHash = 0;
   }

   // Equal to the list's hash, or 0 for a null list; an empty list hashes to 1 under the List
   // contract.
   return answersHash;
}

@Override
public String toString() {
   StringBuilder builder = new StringBuilder();
   builder.append("AnswersReport(answers=");
   builder.append(this.answers);
   builder.append(")");
   return builder.toString();
}

private final List<Answer> answers;
}
