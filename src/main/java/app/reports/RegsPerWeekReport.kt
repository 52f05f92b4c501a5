/*
 * Holds each week's day counts with two totals, and lets callers list the weeks or look up one
 * week's days.
 */
package app.reports

/**
 * Registrations per week and day, with the overall total and today's active registrations.
 */
class RegsPerWeekReport(val regsTotal: Int, val activeRegs: Int, val regsPerWeek: List<RegsPerWeek>) : BaseReport() {
    val weeks: List<Week>
        get() = regsPerWeek.map { it.week }

    /**
     * The day totals of the week equal to the given one, or none.
     */
    fun getItemsForWeek(week: Week): List<RegsPerDay> =
            regsPerWeek.firstOrNull { it.week == week }?.regsPerDay ?: emptyList()

    /**
     * Empty when no weeks came back, even if the totals are nonzero.
     */
    override fun isEmpty(): Boolean = regsPerWeek.isEmpty()
}
