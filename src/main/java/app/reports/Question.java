/*
 * Immutable value pairing a question id with its label; getText and getLabel return the same
 * string. Equality needs both id and label to match, unlike Organization, which compares ids
 * alone.
 */
package app.reports;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Question {
   public final long id;
   public final String label;

   public final long getId() {
      return this.id;
   }

   public final String getLabel() {
      return this.label;
   }

   public final String getText() {
      return this.label;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof Question) {
            Question other = (Question)o;
            if (this.id == other.id && Intrinsics.areEqual(this.label, other.label)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      long id = this.id;
      int idHash = (int)(id ^ id >>> 32);
      String label = this.label;
      // Multiplies the folded id hash by 31 and adds the label hash, with a null label adding 0,
      // so equal questions always hash alike.
      return idHash * 31 + (label != null ? label.hashCode() : 0);
   }

   @Override
   public String toString() {
      // The id is printed unsigned, matching how QuestionsSpec reads it as a UInt64.
      return "Question(id=" + Long.toUnsignedString(this.id) + ", label=" + this.label + ")";
   }

   public Question(long id, String label) {
      super();
      this.id = id;
      this.label = label;
   }

   public Question(long id, String label, DefaultConstructorMarker marker) {
      this(id, label);
   }
}
