/*
 * Report result for visitors per registration type, holding three totals and the per-type list.
 * Emptiness depends on the list alone, while equality, hashing and the text form cover all four
 * fields.
 */
package app.reports;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VisitorsByRegTypeReport extends BaseReport {

// Kotlin-generated constructor variant; the marker argument is always null.
public VisitorsByRegTypeReport(int totalShow, int totalVisitCount, int totalNoShow, List<VisitorsByRegType> regTypes, DefaultConstructorMarker marker) {
   this(totalShow, totalVisitCount, totalNoShow, regTypes);
}

/**
 * The totals are stored as passed, with no check against the list contents.
 */
public VisitorsByRegTypeReport(int totalShow, int totalVisitCount, int totalNoShow, List<VisitorsByRegType> regTypes) {
   this.totalShow = totalShow;
   this.totalVisitCount = totalVisitCount;
   this.totalNoShow = totalNoShow;
   this.regTypes = regTypes;
}

@Override
public boolean isEmpty() {
   // A report whose sum row had totals but whose rows were all dropped still counts as empty.
   return this.regTypes.isEmpty();
}

public final List<VisitorsByRegType> getRegTypes() {
   return this.regTypes;
}

public final int getTotalNoShow() {
   return this.totalNoShow;
}

public final int getTotalShow() {
   return this.totalShow;
}

public final int getTotalVisitCount() {
   return this.totalVisitCount;
}

@Override
public boolean equals(Object other) {
   boolean result;
   if(this != other) {
      compare: {
         if(other instanceof VisitorsByRegTypeReport) {
            VisitorsByRegTypeReport that = (VisitorsByRegTypeReport)other;
            // The ints are compared first and the list last, so the list comparison runs only once
            // all totals match.
            if(this.totalShow == that.totalShow && this.totalVisitCount == that.totalVisitCount && this.totalNoShow == that.totalNoShow && Intrinsics.areEqual(this.regTypes, that.regTypes)) {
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
   // Folds the totals with factor 31 before the list. Totals 1, 2 and 3 give (1*31+2)*31+3 = 1026,
   // and with an empty list (hash 1) the result is 1026*31+1 = 31807.
   int totalsHash = (this.totalShow * 31 + this.totalVisitCount) * 31 + this.totalNoShow;
   List<VisitorsByRegType> regTypes = this.regTypes;
   int regTypesHash;
   if(regTypes != null) {
      regTypesHash = regTypes.hashCode();
   } else {
      regTypesHash = 0;
   }

   return totalsHash * 31 + regTypesHash;
}

@Override
public String toString() {
   StringBuilder builder = new StringBuilder();
   builder.append("VisitorsByRegTypeReport(totalShow=");
   // The totals print unsigned, so a stored -1 appears as 4294967295.
   builder.append(Integer.toUnsignedString(this.totalShow));
   builder.append(", totalVisitCount=");
   builder.append(Integer.toUnsignedString(this.totalVisitCount));
   builder.append(", totalNoShow=");
   builder.append(Integer.toUnsignedString(this.totalNoShow));
   builder.append(", regTypes=");
   builder.append(this.regTypes);
   builder.append(")");
   return builder.toString();
}

private final List<VisitorsByRegType> regTypes;
private final int totalNoShow;
private final int totalShow;
private final int totalVisitCount;
}
