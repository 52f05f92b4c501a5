/*
 * Identifies a week by its start second and its number, and tests instants against it.
 */
package app.reports

/**
 * 604800 seconds; the range is half-open, so startDate + 604800 belongs to the next week.
 */
private const val WEEK_SECONDS = 7 * 86400L

/**
 * A week from startDate (epoch seconds) with its number within the year.
 */
data class Week(val startDate: Long, val weekNumber: UInt) {
    /**
     * True when the instant, given in epoch milliseconds, falls within this week.
     */
    fun contains(timeMillis: Long): Boolean = timeMillis / 1000 in startDate until startDate + WEEK_SECONDS
}
