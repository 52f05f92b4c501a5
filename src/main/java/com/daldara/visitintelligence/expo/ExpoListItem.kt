/*
 * Holds one expo's id, name, logo URL, date range and attendance flag for the expo list, and
 * flattens it into a Parcel so the list can be saved and restored. writeToParcel and CREATOR must
 * read and write the fields in the same order: id, name, image URL, start, end, attendance.
 */
package com.daldara.visitintelligence.expo

import android.os.Parcel
import android.os.Parcelable
import app.reports.Expo
import com.daldara.visitintelligence.list.ListItem
import java.util.Date

/**
 * One expo of the expo list.
 */
class ExpoListItem(
    override val id: Long,
    override val name: String,
    override val imageUrl: String,
    val startDate: Date,
    val endDate: Date,
    val isAttendance: Boolean
) : ListItem {

    /**
     * The expo's logoUrl becomes the item's imageUrl, the field that ListItem requires.
     */
    constructor(expo: Expo) : this(expo.id, expo.name, expo.logoUrl, expo.startDate, expo.endDate, expo.isAttendance)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(imageUrl)
        // Dates are stored as epoch milliseconds, and Date(long) rebuilds them on read.
        out.writeLong(startDate.time)
        out.writeLong(endDate.time)
        // The flag is written as 1 or 0, and the reader treats only 1 as true.
        out.writeInt(if (isAttendance) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExpoListItem> {
            override fun createFromParcel(parcel: Parcel) = ExpoListItem(
                parcel.readLong(), parcel.readString()!!, parcel.readString()!!,
                Date(parcel.readLong()), Date(parcel.readLong()), parcel.readInt() == 1
            )

            override fun newArray(size: Int) = arrayOfNulls<ExpoListItem>(size)
        }
    }
}
