/*
 * A week picker entry that can travel in a Parcel, with its end date derived from its start. Only
 * the start time and the week number are stored; endDate is computed on each read.
 */
package com.daldara.visitintelligence.report.registration

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * The number of milliseconds in 24 hours.
 */
private const val DAY_MILLIS = 86400000L

/**
 * One entry of the week picker: the week starting at startDate, with its number in the year.
 */
data class WeekItem(val startDate: Date, val weekNumber: Short) : Parcelable {

    /**
     * A week item from a report's start date, given in epoch seconds.
     */
    constructor(startDate: Long, weekNumber: Short) : this(Date(startDate * 1000), weekNumber)

    /**
     * The week's last day, six days after its first.
     */
    val endDate: Date
        get() = Date(startDate.time + 6 * DAY_MILLIS)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The start date is written as epoch milliseconds, not as the seconds the secondary
        // constructor takes.
        parcel.writeLong(startDate.time)
        // The Short is widened to Int for the Parcel and narrowed back by CREATOR.
        parcel.writeInt(weekNumber.toInt())
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WeekItem> {
            // Reads the fields in the order writeToParcel wrote them: milliseconds, then week
            // number.
            override fun createFromParcel(parcel: Parcel): WeekItem =
                WeekItem(Date(parcel.readLong()), parcel.readInt().toShort())

            override fun newArray(size: Int): Array<WeekItem?> = arrayOfNulls(size)
        }
    }
}
