/*
 * Holds the single number string read from a parsed response node and carries it across a Parcel
 * as one string.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class CampaignRegistryOtpNumberResponse(var number: String = "") : Parcelable {

    constructor(response: PhonerObject) : this(
            response.getString("number", "")
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The parcel layout is exactly one string, which the creator reads back as the only
        // constructor argument.
        out.writeString(number)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CampaignRegistryOtpNumberResponse> = CampaignRegistryOtpNumberResponseCreator()
    }

    class CampaignRegistryOtpNumberResponseCreator : Parcelable.Creator<CampaignRegistryOtpNumberResponse> {
        override fun createFromParcel(parcel: Parcel) = CampaignRegistryOtpNumberResponse(
                parcel.readString()
        )

        override fun newArray(size: Int): Array<CampaignRegistryOtpNumberResponse?> = arrayOfNulls(size)
    }
}
