/*
 * Carries an organization's id, name and logo URL as a parcelable list item. writeToParcel and
 * CREATOR share the field order id, name, image URL.
 */
package com.daldara.visitintelligence.expo

import android.os.Parcel
import android.os.Parcelable
import app.reports.Organization
import com.daldara.visitintelligence.list.ListItem

/**
 * One organization of the organization list.
 */
class OrgaListItem(
    override val id: Long,
    override val name: String,
    override val imageUrl: String
) : ListItem {

    /**
     * The organization's logoUrl becomes the item's imageUrl.
     */
    constructor(org: Organization) : this(org.id, org.name, org.logoUrl)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrgaListItem> {
            // The !! calls throw if a string was read back as null; the primary constructor only
            // takes non-null strings, so writeToParcel never writes one.
            override fun createFromParcel(parcel: Parcel) =
                OrgaListItem(parcel.readLong(), parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<OrgaListItem>(size)
        }
    }
}
