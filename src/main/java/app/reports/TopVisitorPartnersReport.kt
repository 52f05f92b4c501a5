/*
 * Holds the ranked partner rows; the report is empty when there are none.
 */
package app.reports

/**
 * The top partners by visitors.
 */
class TopVisitorPartnersReport(val partners: List<TopVisitorPartner>) : BaseReport() {
    override fun isEmpty(): Boolean = partners.isEmpty()
}
