/*
 * Looks up flag drawables by resource name at runtime and holds a shared map from country names to
 * ISO codes.
 */
package com.daldara.visitintelligence.report.registration

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * English country display names to their ISO codes, filled by TopRegCountriesReportPage.
 */
val countryList: MutableMap<String, String> = HashMap()

/**
 * The flag of the country with the given ISO code: the drawable flag_xx, with xx the code in
 * lower case. A code without a flag, or no code, gives flag_unknown; null when that is missing
 * too.
 */
fun getDrawableFlag(context: Context, isoCode: String?): Drawable? {
    // An ISO code "DE" looks up flag_de. A null code, or a code with no matching drawable, leaves
    // 0.
    val flagId = isoCode?.let { drawableId(context, "flag_" + it.lowercase(Locale.ROOT)) } ?: 0
    val id = if (flagId != 0) flagId else drawableId(context, "flag_unknown")
    return if (id != 0) ContextCompat.getDrawable(context, id) else null
}

/**
 * getIdentifier returns 0 when no drawable has that name, and both fallbacks above test for that
 * 0.
 */
private fun drawableId(context: Context, name: String): Int =
    context.resources.getIdentifier(name, "drawable", context.packageName)
