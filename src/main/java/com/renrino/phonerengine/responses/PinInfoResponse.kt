/*
 * Holds a PIN and its expiration text, read from a PhonerObject with "" passed as the default for
 * each attribute, and carries both values across a Parcel.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class PinInfoResponse(val pin: String = "",
                             val expirationDate: String = ""
    ) : Parcelable {
    constructor(response: PhonerObject) : this(
        response.getString("pin", ""),
        response.getString("expirationDate", "")
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pin)
        out.writeString(expirationDate)
    }

    companion object CREATOR : Parcelable.Creator<PinInfoResponse> {
        /**
         * Reads in the same order that writeToParcel writes, pin and then expirationDate. Swapping
         * the order on either side swaps the values, and a null string makes !! throw.
         */
        override fun createFromParcel(parcel: Parcel): PinInfoResponse {
            return PinInfoResponse(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PinInfoResponse?> {
            return arrayOfNulls(size)
        }
    }
}
