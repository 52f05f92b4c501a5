/*
 * Value for one registration type in the visitor report: the type name plus show, visit and
 * no-show counts, as parsed by VisitorsByRegTypeQuery. Equality, hashing and the text form include
 * all four fields.
 */
package app.reports;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VisitorsByRegType {

/**
 * The argument order is show, visit, no-show. The query passes row values 1, 2 and 3 in that
 * order, so swapping parameters here would silently mislabel the counts.
 */
public VisitorsByRegType(String regTypeName, int showCount, int visitCount, int noShowCount) {
   this.regTypeName = regTypeName;
   this.showCount = showCount;
   this.visitCount = visitCount;
   this.noShowCount = noShowCount;
}

public final int getNoShowCount() {
   return this.noShowCount;
}

public final String getRegTypeName() {
   return this.regTypeName;
}

public final int getShowCount() {
   return this.showCount;
}

// Kotlin-generated constructor variant; the marker argument is always null.
public VisitorsByRegType(String regTypeName, int showCount, int visitCount, int noShowCount, DefaultConstructorMarker marker) {
   this(regTypeName, showCount, visitCount, noShowCount);
}

@Override
public boolean equals(Object other) {
   boolean result;
   if(this != other) {
      compare: {
         if(other instanceof VisitorsByRegType) {
            VisitorsByRegType that = (VisitorsByRegType)other;
            // All four fields take part, so two rows that differ only in visitCount are unequal.
            if(Intrinsics.areEqual(this.regTypeName, that.regTypeName) && this.showCount == that.showCount && this.visitCount == that.visitCount && this.noShowCount == that.noShowCount) {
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
   String regTypeName = this.regTypeName;
   int nameHash;
   if(regTypeName != null) {
      nameHash = regTypeName.hashCode();
   } else {
      nameHash = 0;
   }

   // Applies factor 31 to the name hash (0 if null), then show, visit and no-show. A null name
   // with every count at 1 gives ((0*31+1)*31+1)*31+1 = 993.
   return ((nameHash * 31 + this.showCount) * 31 + this.visitCount) * 31 + this.noShowCount;
}

@Override
public String toString() {
   StringBuilder builder = new StringBuilder();
   builder.append("VisitorsByRegType(regTypeName=");
   builder.append(this.regTypeName);
   builder.append(", showCount=");
   // The counts print unsigned, matching how they were parsed.
   builder.append(Integer.toUnsignedString(this.showCount));
   builder.append(", visitCount=");
   builder.append(Integer.toUnsignedString(this.visitCount));
   builder.append(", noShowCount=");
   builder.append(Integer.toUnsignedString(this.noShowCount));
   builder.append(")");
   return builder.toString();
}

private final String regTypeName;
private final int noShowCount;
private final int showCount;
private final int visitCount;
}
