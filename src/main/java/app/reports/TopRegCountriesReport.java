/*
 * Result of the top countries by registrations report: the total row count, the listed countries
 * in parse order, and the registrations of countries past the limit. isEmpty looks only at the
 * country list, so a report with a nonzero remainder but no rows still counts as empty.
 */
package app.reports;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TopRegCountriesReport extends BaseReport {
   /**
    * Filled from the reply's TotalRowCount by TopRegCountriesSpec.
    */
   public final int coverageCount;
   public final List<TopRegCountry> countries;
   /**
    * Registrations outside the listed countries, taken from the past-limit row; 0 when the reply
    * lacks that value.
    */
   public final int otherCountriesRegCount;

   @Override
   public boolean isEmpty() {
      return this.countries.isEmpty();
   }

   public final List<TopRegCountry> getCountries() {
      return this.countries;
   }

   public final int getCoverageCount() {
      return this.coverageCount;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof TopRegCountriesReport) {
            TopRegCountriesReport other = (TopRegCountriesReport)o;
            if (this.coverageCount == other.coverageCount && Intrinsics.areEqual(this.countries, other.countries) && this.otherCountriesRegCount == other.otherCountriesRegCount) {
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
      int result = this.coverageCount * 31;
      List<TopRegCountry> countries = this.countries;
      // Chains coverageCount, the list hash and otherCountriesRegCount with the multiplier 31, a
      // null list adding 0.
      return (result + (countries != null ? countries.hashCode() : 0)) * 31 + this.otherCountriesRegCount;
   }

   @Override
   public String toString() {
      // Counts print unsigned because they are parsed with parseUnsignedInt; a count above
      // Integer.MAX_VALUE is stored negative yet still prints as its true value.
      return "TopRegCountriesReport(coverageCount=" + Integer.toUnsignedString(this.coverageCount) + ", countries=" + this.countries + ", otherCountriesRegCount=" + Integer.toUnsignedString(this.otherCountriesRegCount) + ")";
   }

   public TopRegCountriesReport(int coverageCount, List<TopRegCountry> countries, int otherCountriesRegCount) {
      super();
      this.coverageCount = coverageCount;
      this.countries = countries;
      this.otherCountriesRegCount = otherCountriesRegCount;
   }

   public TopRegCountriesReport(int coverageCount, List countries, int otherCountriesRegCount, DefaultConstructorMarker marker) {
      this(coverageCount, countries, otherCountriesRegCount);
   }
}
