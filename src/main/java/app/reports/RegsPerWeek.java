/*
 * Value grouping a Week with its list of RegsPerDay entries. Both fields are stored as given, and
 * both take part in equality and hashing.
 */
package app.reports;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class RegsPerWeek {

public RegsPerWeek(Week week, List<RegsPerDay> regsPerDay) {
   this.week = week;
   this.regsPerDay = regsPerDay;
}

public final List<RegsPerDay> getRegsPerDay() {
   return this.regsPerDay;
}

public final Week getWeek() {
   return this.week;
}

@Override
public boolean equals(Object other) {
   boolean result;
   if(this != other) {
      compare: {
         if(other instanceof RegsPerWeek) {
            RegsPerWeek that = (RegsPerWeek)other;
            // Both comparisons are null-safe, so two instances with a null week and a null list
            // are equal.
            if(Intrinsics.areEqual(this.week, that.week) && Intrinsics.areEqual(this.regsPerDay, that.regsPerDay)) {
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
   Object week = this.week;
   // Starts at 0 so that a null list adds nothing. The result is weekHash*31 + listHash; a null
   // week with an empty list gives 0*31+1 = 1.
   int daysHash = 0;
   int weekHash;
   if(week != null) {
      weekHash = week.hashCode();
   } else {
      weekHash = 0;
   }

   List<RegsPerDay> regsPerDay = this.regsPerDay;
   if(regsPerDay != null) {
      daysHash = regsPerDay.hashCode();
   }

   return weekHash * 31 + daysHash;
}

@Override
public String toString() {
   StringBuilder builder = new StringBuilder();
   builder.append("RegsPerWeek(week=");
   builder.append(this.week);
   builder.append(", regsPerDay=");
   builder.append(this.regsPerDay);
   builder.append(")");
   return builder.toString();
}

private final List<RegsPerDay> regsPerDay;
private final Week week;
}
