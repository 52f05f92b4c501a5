/*
 * Converts density-independent pixels to screen pixels with system display metrics, rounded to the
 * nearest whole pixel.
 */
package app.chart;

import android.content.res.Resources;
import android.util.TypedValue;

public final class DpConverter {
    public static final float dp(int value) {
        Resources system = Resources.getSystem();
        return (float) Math.rint(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value, system.getDisplayMetrics()));
    }
}
