package app.reports

/**
 * A partner with the visitors it brought and its online registrants who did not come.
 */
data class TopVisitorPartner(val name: String, val showCount: Int, val noShowCount: Int)
