package app.reports;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable pair of a partner name and its registration count, compared and hashed by both fields.
 */
public final class TopRegPartner {
   public final String name;
   public final int regCount;

   public final String getName() {
      return this.name;
   }

   public final int getRegCount() {
      return this.regCount;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof TopRegPartner) {
            TopRegPartner other = (TopRegPartner)o;
            if (Intrinsics.areEqual(this.name, other.name) && this.regCount == other.regCount) {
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
      // Name hash times 31 plus the count, a null name adding 0, so equal entries always hash
      // alike.
      return (name != null ? name.hashCode() : 0) * 31 + this.regCount;
   }

   @Override
   public String toString() {
      // The count prints unsigned to match parseUnsignedInt, so 3000000000 shows as written rather
      // than negative.
      return "TopRegPartner(name=" + this.name + ", regCount=" + Integer.toUnsignedString(this.regCount) + ")";
   }

   public TopRegPartner(String name, int regCount) {
      super();
      this.name = name;
      this.regCount = regCount;
   }

   public TopRegPartner(String name, int regCount, DefaultConstructorMarker marker) {
      this(name, regCount);
   }
}
