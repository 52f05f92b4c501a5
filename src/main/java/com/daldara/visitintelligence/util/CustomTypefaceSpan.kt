/*
 * Sets the held typeface on the paint both when text is measured and when it is drawn, so both
 * passes use the same typeface; the family name goes only to TypefaceSpan.
 */
package com.daldara.visitintelligence.util

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * Draws its text in the given typeface; a null typeface leaves the paint's own.
 */
class CustomTypefaceSpan(family: String, private val typeface: Typeface?) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) = applyTypeface(ds)

    override fun updateMeasureState(paint: TextPaint) = applyTypeface(paint)

    private fun applyTypeface(paint: TextPaint) {
        typeface?.let { paint.typeface = it }
    }
}
