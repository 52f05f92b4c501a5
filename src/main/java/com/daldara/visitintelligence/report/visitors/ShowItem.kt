/*
 * A dated count that can travel in a Parcel, where a null date is allowed and marks the
 * whole-event entry.
 */
package com.daldara.visitintelligence.report.visitors

import android.os.Parcel
import android.os.Parcelable

/**
 * One bar of a shows chart, or one entry of the day picker: the count at a date. An item without
 * a date stands for the entire event.
 */
data class ShowItem(val date: Long? = null, val showCount: UInt = 0u) : Parcelable {

    /**
     * True only for the whole-event entry, whatever its count.
     */
    val isEmpty: Boolean
        get() = date == null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue records a type tag with the value, so a null date survives the round trip.
        parcel.writeValue(date)
        // The UInt goes through Int, and toUInt in CREATOR restores the same bits, so counts above
        // Int.MAX_VALUE come back unchanged.
        parcel.writeInt(showCount.toInt())
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShowItem> {
            override fun createFromParcel(parcel: Parcel): ShowItem =
                ShowItem(parcel.readValue(Long::class.java.classLoader) as Long?, parcel.readInt().toUInt())

            override fun newArray(size: Int): Array<ShowItem?> = arrayOfNulls(size)
        }
    }
}
