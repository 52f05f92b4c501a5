/*
 * Result of the top partners report: the limited partner list, registrations made through partners
 * versus directly, and how many partners did or did not bring registrations. isEmpty looks only at
 * the partner list, so a report with direct registrations but no partner rows still counts as
 * empty. Equality, hashing and toString cover all five fields.
 */
package app.reports;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TopRegPartnersReport extends BaseReport {
   public final int regsViaPartner;
   public final int regsDirect;
   /**
    * The two partner counts have no getters, so callers read these public fields directly.
    */
   public final int activePartnerCount;
   public final int inactivePartnerCount;
   public final List<TopRegPartner> partners;

   @Override
   public boolean isEmpty() {
      return this.partners.isEmpty();
   }

   public final List<TopRegPartner> getPartners() {
      return this.partners;
   }

   public final int getRegsDirect() {
      return this.regsDirect;
   }

   public final int getRegsViaPartner() {
      return this.regsViaPartner;
   }

   @Override
   public boolean equals(Object o) {
      if (this != o) {
         if (o instanceof TopRegPartnersReport) {
            TopRegPartnersReport other = (TopRegPartnersReport)o;
            if (this.regsViaPartner == other.regsViaPartner && this.regsDirect == other.regsDirect && this.activePartnerCount == other.activePartnerCount && this.inactivePartnerCount == other.inactivePartnerCount && Intrinsics.areEqual(this.partners, other.partners)) {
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
      // Chains the four counts with the multiplier 31, then adds the list hash, a null list adding
      // 0.
      int result = (((this.regsViaPartner * 31 + this.regsDirect) * 31 + this.activePartnerCount) * 31 + this.inactivePartnerCount) * 31;
      List<TopRegPartner> partners = this.partners;
      return result + (partners != null ? partners.hashCode() : 0);
   }

   @Override
   public String toString() {
      // Counts print unsigned because they are parsed with parseUnsignedInt.
      return "TopRegPartnersReport(regsViaPartner=" + Integer.toUnsignedString(this.regsViaPartner) + ", regsDirect=" + Integer.toUnsignedString(this.regsDirect) + ", activePartnerCount=" + Integer.toUnsignedString(this.activePartnerCount) + ", inactivePartnerCount=" + Integer.toUnsignedString(this.inactivePartnerCount) + ", partners=" + this.partners + ")";
   }

   public TopRegPartnersReport(int regsViaPartner, int regsDirect, int activePartnerCount, int inactivePartnerCount, List<TopRegPartner> partners) {
      super();
      this.regsViaPartner = regsViaPartner;
      this.regsDirect = regsDirect;
      this.activePartnerCount = activePartnerCount;
      this.inactivePartnerCount = inactivePartnerCount;
      this.partners = partners;
   }

   public TopRegPartnersReport(int regsViaPartner, int regsDirect, int activePartnerCount, int inactivePartnerCount, List partners, DefaultConstructorMarker marker) {
      this(regsViaPartner, regsDirect, activePartnerCount, inactivePartnerCount, partners);
   }
}
