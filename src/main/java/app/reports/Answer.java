/*
 * Immutable value pairing a text label with an int count, as filled from report rows by
 * AnswerCountQuery. Equality, hashing and the text form all cover both fields.
 */
package app.reports;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Answer {

public Answer(String label, int value) {
   this.label = label;
   this.value = value;
}

public final String getLabel() {
   return this.label;
}

public final int getValue() {
   return this.value;
}

// Kotlin-generated constructor variant; the marker argument is always null.
public Answer(String label, int value, DefaultConstructorMarker marker) {
   this(label, value);
}

@Override
public boolean equals(Object other) {
   boolean result;
   if(this != other) {
      compare: {
         if(other instanceof Answer) {
            Answer that = (Answer)other;
            // The label is compared null-safely, so two answers with null labels and the same
            // value are equal.
            if(Intrinsics.areEqual(this.label, that.label) && this.value == that.value) {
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
   Object label = this.label;
   int labelHash;
   if(label != null) {
      labelHash = label.hashCode();
   } else {
      labelHash = 0;
   }

   // The label hash (0 when null) times 31, plus the value; label "a" (hash 97) with value 2 gives
   // 97*31+2 = 3009.
   return labelHash * 31 + this.value;
}

@Override
public String toString() {
   StringBuilder builder = new StringBuilder();
   builder.append("Answer(label=");
   builder.append(this.label);
   builder.append(", value=");
   // The value prints as unsigned, so a stored -1 shows as 4294967295, the same text that
   // parseUnsignedInt turns back into -1.
   builder.append(Integer.toUnsignedString(this.value));
   builder.append(")");
   return builder.toString();
}

private final String label;
private final int value;
}
