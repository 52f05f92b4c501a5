/*
 * Value pairing a long date with an int registration count; equality, hashing and the text form
 * cover both fields.
 */
package app.reports;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RegsPerDay {

public RegsPerDay(long date, int regsTotal) {
   this.date = date;
   this.regsTotal = regsTotal;
}

public final long getDate() {
   return this.date;
}

public final int getRegsTotal() {
   return this.regsTotal;
}

// Kotlin-generated constructor variant; the marker argument is always null.
public RegsPerDay(long date, int regsTotal, DefaultConstructorMarker marker) {
   this(date, regsTotal);
}

@Override
public boolean equals(Object other) {
   boolean result;
   if(this != other) {
      compare: {
         if(other instanceof RegsPerDay) {
            RegsPerDay that = (RegsPerDay)other;
            if(this.date == that.date && this.regsTotal == that.regsTotal) {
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
   long date = this.date;
   // Folds the 64-bit date into 32 bits by XOR-ing its two halves, the same as Long.hashCode. Date
   // 1 with count 5 gives 1*31+5 = 36.
   int dateHash = (int)(date ^ date >>> 32);
   return dateHash * 31 + this.regsTotal;
}

@Override
public String toString() {
   StringBuilder builder = new StringBuilder();
   builder.append("RegsPerDay(date=");
   // The date prints as a signed long, while the count prints unsigned.
   builder.append(this.date);
   builder.append(", regsTotal=");
   builder.append(Integer.toUnsignedString(this.regsTotal));
   builder.append(")");
   return builder.toString();
}

private final long date;
private final int regsTotal;
}
