/*
 * Keeps the isValid value of a parsed response node as a raw string rather than a Boolean, and
 * makes it Parcelable as a single string.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class CheckValidEsdidResponse(var isValid: String = "") : Parcelable {

    constructor(response: PhonerObject) : this(
            response.getString("isValid", "")
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This single write must stay matched with the single readString in the creator below.
        out.writeString(isValid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckValidEsdidResponse> = CheckValidEsdidResponseCreator()
    }

    class CheckValidEsdidResponseCreator : Parcelable.Creator<CheckValidEsdidResponse> {
        override fun createFromParcel(parcel: Parcel) = CheckValidEsdidResponse(
                parcel.readString()
        )

        override fun newArray(size: Int): Array<CheckValidEsdidResponse?> = arrayOfNulls(size)

    }
}
