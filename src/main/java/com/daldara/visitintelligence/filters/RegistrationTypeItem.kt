/*
 * Wraps a registration type's id and name for selection lists, ordered by the unsigned id.
 */
package com.daldara.visitintelligence.filters

import reports.filters.RegistrationType

/**
 * A registration type the user can select. Items order by id, and an item also compares with a
 * bare ULong id, so a list sorted by id can be searched for an id.
 */
data class RegistrationTypeItem(val id: ULong, val name: String) : Comparable<Any> {

    constructor(type: RegistrationType) : this(type.id, type.name)

    /**
     * Any other kind of argument throws ClassCastException, so a searched list must hold only
     * these. For example, an item with id 5 compared with 7uL gives a negative result.
     */
    override fun compareTo(other: Any): Int = when (other) {
        is RegistrationTypeItem -> id.compareTo(other.id)
        is ULong -> id.compareTo(other)
        else -> throw ClassCastException("$other is not a registration type")
    }
}
