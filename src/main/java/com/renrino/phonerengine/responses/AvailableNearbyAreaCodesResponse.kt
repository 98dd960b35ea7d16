/*
 * Collects the area code strings found in the "AreaCode" children of a parsed response node and
 * makes the resulting list Parcelable. Each nested entry holds a single field, so the parcel is a
 * count followed by one string per entry. writeToParcel writes that layout, and
 * AvailableNearbyAreaCodesResponseCreator rebuilds the list from it through AreaCode.CREATOR.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class AvailableNearbyAreaCodesResponse(var areaCode: MutableList<AreaCode> = mutableListOf()) : Parcelable {

    constructor(response: PhonerObject) : this() {
        for (entry: PhonerObject? in response) {
            // Only non-null children whose node name is exactly "AreaCode" become entries; the
            // comparison is case-sensitive.
            if (entry != null && entry.nodeName == "AreaCode") {
                areaCode.add(AreaCode(entry))
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writing the size first tells the creator where the list ends; an empty list writes just
        // the int 0.
        out.writeInt(areaCode.size)
        for (item: AreaCode in areaCode) {
            item.writeToParcel(out, flags)
        }
    }


    data class AreaCode(
            var areaCode: String = ""
    ) : Parcelable {

        constructor(response: PhonerObject) : this(
                response.getString("areaCode", "")
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(areaCode)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AreaCode> = AreaCodeCreator()
        }

        class AreaCodeCreator : Parcelable.Creator<AreaCode> {
            override fun createFromParcel(parcel: Parcel) = AreaCode(
                    parcel.readString()
            )

            override fun newArray(size: Int): Array<AreaCode?> = arrayOfNulls(size)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AvailableNearbyAreaCodesResponse> = AvailableNearbyAreaCodesResponseCreator()
    }

    class AvailableNearbyAreaCodesResponseCreator : Parcelable.Creator<AvailableNearbyAreaCodesResponse> {
        override fun createFromParcel(parcel: Parcel): AvailableNearbyAreaCodesResponse {
            val size: Int = parcel.readInt()
            // Each lambda call reads the next string, so the entries come back in the order they
            // were written.
            return AvailableNearbyAreaCodesResponse(MutableList(size){ AreaCode.CREATOR.createFromParcel(parcel)})
        }

        override fun newArray(size: Int): Array<AvailableNearbyAreaCodesResponse?> = arrayOfNulls(size)

    }
}
