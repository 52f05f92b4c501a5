/*
 * Mutable filter choices. Each type list starts empty with InclusionType.All as its operator, and
 * callers replace the ULongArray as a whole because its size is fixed.
 */
package com.daldara.visitintelligence.filters

import app.proto.InclusionType

/**
 * The filter settings as the user edits them: the selected registration type ids and the
 * operator of each selection, for partners and for visitors.
 */
class FilterSettingsData {
    var partnerTypes = ULongArray(0)
    var partnerOperator = InclusionType.All
    var visitorTypes = ULongArray(0)
    var visitorOperator = InclusionType.All
}
