/*
 * Converts dp and sp values to whole screen pixels with system display metrics; sp also applies
 * the system font scale and dp does not.
 */
package app.dimen;

import android.content.res.Resources;
import android.util.TypedValue;

public final class UnitConverter {
    public static final float dp(int value) {
        Resources system = Resources.getSystem();
        return (float) Math.rint(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value, system.getDisplayMetrics()));
    }

    public static final float sp(int value) {
        Resources system = Resources.getSystem();
        // Math.rint rounds ties to even, so 2.5 gives 2.
        return (float) Math.rint(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, value, system.getDisplayMetrics()));
    }
}
