/*
 * Holds the ranked country rows and the server's total count of countries.
 */
package app.reports

/**
 * The top countries by visitors; totalCountryCount counts all countries, listed or not.
 */
class TopVisitorCountriesReport(val totalCountryCount: Int, val countries: List<TopVisitorCountry>) : BaseReport() {
    /**
     * Empty when no rows were kept, whatever the total.
     */
    override fun isEmpty(): Boolean = countries.isEmpty()
}
