/*
 * The getter calls TimeZone.getDefault() on every read instead of keeping a value, so each caller
 * gets whatever default is current at that moment.
 */
package com.daldara.visitintelligence.util

import java.util.TimeZone

/**
 * The one zone in which expo dates are shown: the zone of the device the exhibitor uses.
 * Callers read it as `TimeZones.timeZone` (Java: `TimeZones.Companion.getTimeZone()`).
 */
class TimeZones {

    companion object {
        val timeZone: TimeZone
            get() = TimeZone.getDefault()
    }
}
