/*
 * Holds hourly and daily visit lists; the report counts as empty when days is empty.
 */
package app.reports

/**
 * Visits per hour and per day.
 */
class VisitorsOverviewReport(val hours: List<ShowDate>, val days: List<ShowDate>) : BaseReport() {
    override fun isEmpty(): Boolean = days.isEmpty()
}
