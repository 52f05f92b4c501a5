/*
 * Value holding a country name with show and no-show counts. Equality, hashing and the text form
 * use all three fields in constructor order.
 */
package app.reports;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TopVisitorCountry {

/**
 * There is no range check; the counts are kept exactly as passed.
 */
public TopVisitorCountry(String name, int showCount, int noShowCount) {
   this.name = name;
   this.showCount = showCount;
   this.noShowCount = noShowCount;
}

public final String getName() {
   return this.name;
}

public final int getNoShowCount() {
   return this.noShowCount;
}

public final int getShowCount() {
   return this.showCount;
}

// Kotlin-generated constructor variant; the marker argument is always null.
public TopVisitorCountry(String name, int showCount, int noShowCount, DefaultConstructorMarker marker) {
   this(name, showCount, noShowCount);
}

@Override
public boolean equals(Object other) {
   boolean result;
   if(this != other) {
      compare: {
         if(other instanceof TopVisitorCountry) {
            TopVisitorCountry that = (TopVisitorCountry)other;
            // The name is compared null-safely and the counts by plain int equality.
            if(Intrinsics.areEqual(this.name, that.name) && this.showCount == that.showCount && this.noShowCount == that.noShowCount) {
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
   String name = this.name;
   int nameHash;
   if(name != null) {
      nameHash = name.hashCode();
   } else {
      nameHash = 0;
   }

   // Chains factor 31 over the name hash (0 if null), showCount and noShowCount. A null name with
   // counts 1 and 2 gives (0*31+1)*31+2 = 33.
   return (nameHash * 31 + this.showCount) * 31 + this.noShowCount;
}

@Override
public String toString() {
   StringBuilder builder = new StringBuilder();
   builder.append("TopVisitorCountry(name=");
   builder.append(this.name);
   builder.append(", showCount=");
   // Both counts print as unsigned, so a stored -1 appears as 4294967295.
   builder.append(Integer.toUnsignedString(this.showCount));
   builder.append(", noShowCount=");
   builder.append(Integer.toUnsignedString(this.noShowCount));
   builder.append(")");
   return builder.toString();
}

private final int noShowCount;
private final int showCount;
private final String name;
}
