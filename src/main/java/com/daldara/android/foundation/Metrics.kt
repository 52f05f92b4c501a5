/*
 * Turns dp sizes into rounded pixel sizes.
 */
package com.daldara.android.foundation

import android.content.Context

/**
 * Converts density-independent pixels to pixels with the given context's display metrics.
 */
class Metrics(context: Context) {

    /**
     * Read once at construction, e.g. a density of 1.5 makes dpToPx(3) give 5 and dpToPx(-3) give
     * -5.
     */
    private val density = context.resources.displayMetrics.density

    // Rounds half away from zero, so negative dp give the negated pixels of their positive twins.
    fun dpToPx(dp: Int): Int = (dp * density + if (dp < 0) -0.5f else 0.5f).toInt()
}
