/*
 * Holds one organization's numeric id plus a mutable name and logo URL, both starting as empty
 * strings. Equality and hashing use only the id, so two instances with the same id but different
 * names compare equal and collide in sets or maps.
 */
package app.reports;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Organization {
   public final long id;
   public String name = "";
   public String logoUrl = "";

   public final long getId() {
      return this.id;
   }

   public final void setName(String name) {
      // A null name is rejected here with an exception, so name never becomes null.
      Intrinsics.checkParameterIsNotNull(name, "<set-?>");
      this.name = name;
   }

   public final String getName() {
      return this.name;
   }

   public final void setLogoUrl(String logoUrl) {
      Intrinsics.checkParameterIsNotNull(logoUrl, "<set-?>");
      this.logoUrl = logoUrl;
   }

   public final String getLogoUrl() {
      return this.logoUrl;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof Organization) {
            Organization other = (Organization)o;
            if (this.id == other.id) {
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
      // Folds the 64-bit id into an int by XORing its high and low halves, the same result as
      // Long.hashCode.
      return (int)(id ^ id >>> 32);
   }

   @Override
   public String toString() {
      // Prints the id as unsigned, so a stored -1 shows as 18446744073709551615.
      return "Orga(id=" + Long.toUnsignedString(this.id) + ")";
   }

   public Organization(long id) {
      this.id = id;
   }

   public Organization(long id, DefaultConstructorMarker marker) {
      this(id);
   }
}
