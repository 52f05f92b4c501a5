/*
 * Holds one registration type's name and two counts as immutable values, with value-based equals,
 * hashCode and toString.
 */
package app.reports;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * One registration type's total and today's registrations. Equality covers all three fields.
 */
public final class RegistrationTotals {
   public final String name;
   public final int regsTotal;
   public final int regsToday;

   public final String getName() {
      return this.name;
   }

   public final int getRegsTotal() {
      return this.regsTotal;
   }

   public final int getRegsToday() {
      return this.regsToday;
   }

   @Override
   public boolean equals(Object o) {
      // The same reference is equal at once; otherwise the other object must be a
      // RegistrationTotals.
      if (this != o) {
         if (o instanceof RegistrationTotals) {
            RegistrationTotals other = (RegistrationTotals)o;
            // areEqual treats two null names as equal.
            if (Intrinsics.areEqual(this.name, other.name) && this.regsTotal == other.regsTotal && this.regsToday == other.regsToday) {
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
      String name = this.name;
      // Example: name null, regsTotal 2 and regsToday 3 give (0 * 31 + 2) * 31 + 3 = 65.
      return ((name != null ? name.hashCode() : 0) * 31 + this.regsTotal) * 31 + this.regsToday;
   }

   @Override
   public String toString() {
      // Counts print as unsigned, so an int of -1 shows as 4294967295.
      return "RegistrationTotals(name=" + this.name + ", regsTotal=" + Integer.toUnsignedString(this.regsTotal) + ", regsToday=" + Integer.toUnsignedString(this.regsToday) + ")";
   }

   public RegistrationTotals(String name, int regsTotal, int regsToday) {
      this.name = name;
      this.regsTotal = regsTotal;
      this.regsToday = regsToday;
   }

   /**
    * Delegates to the main constructor; the marker is ignored.
    */
   public RegistrationTotals(String name, int regsTotal, int regsToday, DefaultConstructorMarker marker) {
      this(name, regsTotal, regsToday);
   }
}
