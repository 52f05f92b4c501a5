/*
 * Holds three mutable totals for a report (registrations, shows and no-shows) on top of
 * BaseReport, and ShowNoShowReportProtocol fills them one setter at a time after parsing. The
 * totals are printed as unsigned in toString. A new report starts with all three at zero, which
 * isEmpty treats as empty.
 */
package app.reports;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShowNoShowReport extends BaseReport {
    public int totalNoShow;
    public int totalRegistrations;
    public int totalShow;

    public final int getTotalNoShow() {
        return this.totalNoShow;
    }

    public final void setTotalNoShow(int totalNoShow) {
        this.totalNoShow = totalNoShow;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when all three totals are zero; a single non-zero total is enough to make the
        // report non-empty.
        if (this.totalRegistrations == 0 && this.totalShow == 0 && this.totalNoShow == 0) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "ShowNoShowReport(totalRegistrations=" + Integer.toUnsignedString(this.totalRegistrations) + ", totalShow=" + Integer.toUnsignedString(this.totalShow) + ", totalNoShow=" + Integer.toUnsignedString(this.totalNoShow) + ")";
    }

    public ShowNoShowReport(int totalRegistrations, int totalShow, int totalNoShow) {
        this.totalRegistrations = totalRegistrations;
        this.totalShow = totalShow;
        this.totalNoShow = totalNoShow;
    }

    public ShowNoShowReport() {
        // Mask 7 sets all three bits, so every total becomes zero whatever arguments are passed.
        this(0, 0, 0, 7, (DefaultConstructorMarker) null);
    }

    // Each bit set in mask replaces the matching argument with zero.
    public ShowNoShowReport(int totalRegistrations, int totalShow, int totalNoShow, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : totalRegistrations, (mask & 2) != 0 ? 0 : totalShow, (mask & 4) != 0 ? 0 : totalNoShow);
    }

    public final int getTotalShow() {
        return this.totalShow;
    }

    public final void setTotalRegistrations(int totalRegistrations) {
        this.totalRegistrations = totalRegistrations;
    }

    public final void setTotalShow(int totalShow) {
        this.totalShow = totalShow;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ShowNoShowReport) {
                ShowNoShowReport showNoShowReport = (ShowNoShowReport) other;
                // Only the three totals are compared; anything held by BaseReport, such as the
                // filter the protocol sets, does not affect equality.
                if (this.totalRegistrations == showNoShowReport.totalRegistrations && this.totalShow == showNoShowReport.totalShow && this.totalNoShow == showNoShowReport.totalNoShow) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For totals 1, 2 and 3 this gives (1*31 + 2)*31 + 3 = 1026.
        return (((this.totalRegistrations * 31) + this.totalShow) * 31) + this.totalNoShow;
    }
}
