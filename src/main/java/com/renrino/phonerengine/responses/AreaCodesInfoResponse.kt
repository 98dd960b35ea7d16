/*
 * Builds a list of area code entries, each a prefix and a state string, from the "AreaCode"
 * children of a parsed response node, and makes the list Parcelable. The parcel holds a count
 * followed by two strings per entry. writeToParcel writes them, and AreaCodesInfoResponseCreator
 * reads them back in the same order through AreaCode.CREATOR.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class AreaCodesInfoResponse(var areaCode: MutableList<AreaCode> = mutableListOf()) : Parcelable {

    constructor(response: PhonerObject) : this() {
        for (entry: PhonerObject? in response) {
            // Children that are null or carry another node name are dropped without error.
            if (entry != null && entry.nodeName == "AreaCode") {
                areaCode.add(AreaCode(entry))
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(areaCode.size)
        for (item: AreaCode in areaCode) {
            item.writeToParcel(out, flags)
        }
    }


    data class AreaCode(
            var prefix: String = "",
            var state: String = ""
    ) : Parcelable {

        constructor(response: PhonerObject) : this(
                response.getString("prefix", ""),
                response.getString("state", "")
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Prefix must be written before state because the creator assigns its two reads by
            // position; three entries give one int and six strings.
            out.writeString(prefix)
            out.writeString(state)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AreaCode> = AreaCodeCreator()
        }

        class AreaCodeCreator : Parcelable.Creator<AreaCode> {
            override fun createFromParcel(parcel: Parcel) = AreaCode(
                    parcel.readString(),
                    parcel.readString()
            )

            override fun newArray(size: Int): Array<AreaCode?> = arrayOfNulls(size)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AreaCodesInfoResponse> = AreaCodesInfoResponseCreator()
    }

    class AreaCodesInfoResponseCreator : Parcelable.Creator<AreaCodesInfoResponse> {
        override fun createFromParcel(parcel: Parcel): AreaCodesInfoResponse {
            val size: Int = parcel.readInt()
            // MutableList(size) calls the lambda once per index in order, and each call consumes
            // one entry's strings from the parcel's current position.
            return AreaCodesInfoResponse(MutableList(size){ AreaCode.CREATOR.createFromParcel(parcel)})
        }

        override fun newArray(size: Int): Array<AreaCodesInfoResponse?> = arrayOfNulls(size)

    }
}
