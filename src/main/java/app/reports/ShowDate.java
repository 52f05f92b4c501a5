/*
 * Pairs a date, held as a long, with a show count as an immutable value with field-wise equality
 * and hashing.
 */
package app.reports;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShowDate {
    public final long date;
    public final int showCount;

    public ShowDate(long date, int showCount, DefaultConstructorMarker marker) {
        this(date, showCount);
    }

    public final long getDate() {
        return this.date;
    }

    public final int getShowCount() {
        return this.showCount;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ShowDate) {
                ShowDate showDate = (ShowDate) other;
                if (this.date == showDate.date && this.showCount == showDate.showCount) {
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
        long value = this.date;
        // Folds the 64-bit date into an int by XOR of its two halves, then combines it as 31 *
        // dateHash + showCount.
        return (((int) (value ^ (value >>> 32))) * 31) + this.showCount;
    }

    @Override
    public String toString() {
        // The count is printed unsigned, so a stored -1 appears as 4294967295.
        return "ShowDate(date=" + this.date + ", showCount=" + Integer.toUnsignedString(this.showCount) + ")";
    }

    public ShowDate(long date, int showCount) {
        this.date = date;
        this.showCount = showCount;
    }
}
