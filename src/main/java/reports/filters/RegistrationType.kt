package reports.filters

/**
 * A registration type that a filter can select.
 */
class RegistrationType(val id: ULong, val name: String)
