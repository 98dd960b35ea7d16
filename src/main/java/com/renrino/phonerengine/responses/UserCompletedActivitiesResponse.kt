/*
 * Holds four activity flags, each kept as a raw string, taken by key from a PhonerObject reply and
 * sent across a Parcel. The secondary constructor fills the fields, writeToParcel flattens them,
 * and CREATOR rebuilds them in the same fixed order.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class UserCompletedActivitiesResponse constructor(
    var hasSentOutgoingText: String = "",
    var hasReceivedIncomingText: String = "",
    var hasMadeOutgoingCall: String = "",
    var hasReceivedIncomingCall: String = ""
): Parcelable {

    companion object CREATOR: Parcelable.Creator<UserCompletedActivitiesResponse> {
        override fun createFromParcel(parcel: Parcel): UserCompletedActivitiesResponse {
            // The field order here must mirror writeToParcel exactly; because all four values are
            // strings, swapping two lines would silently swap flag values instead of failing.
            return UserCompletedActivitiesResponse(
                hasSentOutgoingText = parcel.readString()!!,
                hasReceivedIncomingText = parcel.readString()!!,
                hasMadeOutgoingCall = parcel.readString()!!,
                hasReceivedIncomingCall = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UserCompletedActivitiesResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Values are stored unparsed, so callers must compare the string form; each key is requested
     * with empty string as default.
     */
    constructor(response: PhonerObject): this(
            hasSentOutgoingText = response.getString("hasSentOutgoingText", ""),
            hasReceivedIncomingText = response.getString("hasReceivedIncomingText", ""),
            hasMadeOutgoingCall = response.getString("hasMadeOutgoingCall", ""),
            hasReceivedIncomingCall = response.getString("hasReceivedIncomingCall", "")
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hasSentOutgoingText)
        parcel.writeString(hasReceivedIncomingText)
        parcel.writeString(hasMadeOutgoingCall)
        parcel.writeString(hasReceivedIncomingCall)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

}
