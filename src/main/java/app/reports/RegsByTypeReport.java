/*
 * Report result for registrations per type: the grand total and today's total from the sum row,
 * plus the per-type items. Equality and hashing cover all three.
 */
package app.reports;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RegsByTypeReport extends BaseReport {

/**
 * The items list is stored exactly as given, and getItems returns that same list.
 */
public RegsByTypeReport(int regsTotal, int regsToday, List<RegistrationTotals> items) {
   this.regsTotal = regsTotal;
   this.regsToday = regsToday;
   this.items = items;
}

@Override
public boolean isEmpty() {
   // Looks only at the items, so a report with nonzero totals but no items still counts as empty.
   return this.items.isEmpty();
}

public final List<RegistrationTotals> getItems() {
   return this.items;
}

public final int getRegsToday() {
   return this.regsToday;
}

public final int getRegsTotal() {
   return this.regsTotal;
}

// Kotlin-generated constructor variant; the marker argument is always null.
public RegsByTypeReport(int regsTotal, int regsToday, List<RegistrationTotals> items, DefaultConstructorMarker marker) {
   this(regsTotal, regsToday, items);
}

@Override
public boolean equals(Object other) {
   boolean result;
   if(this != other) {
      compare: {
         if(other instanceof RegsByTypeReport) {
            RegsByTypeReport that = (RegsByTypeReport)other;
            if(this.regsTotal == that.regsTotal && this.regsToday == that.regsToday && Intrinsics.areEqual(this.items, that.items)) {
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
   int regsTotal = this.regsTotal;
   int regsToday = this.regsToday;
   // Combines the fields in constructor order with factor 31. Totals 2 and 1 give 63, and an empty
   // items list (hash 1) then yields 63*31+1 = 1954.
   int countsHash = regsTotal * 31 + regsToday;
   List<RegistrationTotals> items = this.items;
   int itemsHash;
   if(items != null) {
      itemsHash = items.hashCode();
   } else {
      itemsHash = 0;
   }

   return countsHash * 31 + itemsHash;
}

@Override
public String toString() {
   StringBuilder builder = new StringBuilder();
   builder.append("RegsByTypeReport(regsTotal=");
   // Both totals print unsigned, so a stored -1 shows as 4294967295.
   builder.append(Integer.toUnsignedString(this.regsTotal));
   builder.append(", regsToday=");
   builder.append(Integer.toUnsignedString(this.regsToday));
   builder.append(", items=");
   builder.append(this.items);
   builder.append(")");
   return builder.toString();
}

private final List<RegistrationTotals> items;
private final int regsToday;
private final int regsTotal;
}
