/*
 * Holds three platform identifiers read by key from a PhonerObject reply and passes them through a
 * Parcel. A Parcel carries no field names, so writeToParcel and CREATOR.createFromParcel must keep
 * the same field order.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class SubscriptionResponse constructor(
        var platformSubscriptionId: String = "",
        var platformClientSecret: String = "",
        var platformCustomerId: String = ""
): Parcelable {

    companion object CREATOR: Parcelable.Creator<SubscriptionResponse> {
        override fun createFromParcel(parcel: Parcel): SubscriptionResponse {
            // Each readString is forced non-null with !!, so a null entry throws instead of
            // becoming an empty string; the order must match writeToParcel line for line.
            return SubscriptionResponse(
                platformSubscriptionId = parcel.readString()!!,
                platformClientSecret = parcel.readString()!!,
                platformCustomerId = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SubscriptionResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Every key is requested with empty string as default, matching the primary constructor's
     * defaults.
     */
    constructor(response: PhonerObject): this(
        platformSubscriptionId = response.getString("platformSubscriptionId", ""),
        platformClientSecret = response.getString("platformClientSecret", ""),
        platformCustomerId = response.getString("platformCustomerId", "")
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(platformSubscriptionId)
        parcel.writeString(platformClientSecret)
        parcel.writeString(platformCustomerId)
    }

    override fun describeContents(): Int {
        return 0
    }

}
