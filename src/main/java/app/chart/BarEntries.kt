/*
 * Holds bar chart entries and their maximum value. Equality and hashing compare the array contents
 * element by element, because the data-class defaults would compare array references.
 */
package app.chart

data class BarEntries(val items: Array<BarEntry> = emptyArray<BarEntry>(), val maxValue: Float = 0.0F) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BarEntries
        if (!items.contentEquals(other.items)) return false
        return maxValue == other.maxValue
    }

    override fun hashCode(): Int = items.contentHashCode() * 31 + maxValue.hashCode()
}
