package reports.filters

import app.proto.InclusionType

/**
 * The user's registration-type filters: the selected type ids for partners and for visitors, and
 * whether each selection is included or excluded.
 */
class FilterSettings(
        val partnerRegistrationTypes: List<ULong>,
        val partnerOperator: InclusionType,
        val visitorRegistrationTypes: List<ULong>,
        val visitorOperator: InclusionType
)
