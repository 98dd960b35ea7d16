/*
 * Carries a user's eligibility and purchase-history flags, filled from a PhonerObject response and
 * sent between Android components as a Parcel. Every flag is kept as the raw string the response
 * returns; nothing converts them to booleans or dates. The PhonerObject constructor fills all
 * eleven properties. writeToParcel and CREATOR must handle the properties in the same order,
 * because the parcel holds only the values, with no keys.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

/**
 * All properties are in the primary constructor, so the data-class equals, hashCode and copy cover
 * every field. That includes instances rebuilt from a parcel.
 */
data class ExtendedUserInfoResponse(
    var freeNumberEligible: String = "",
    var freeNumberExtendEligible: String = "",
    var topupEligible: String = "",
    var requiresIdVerifiedForSubscription: String = "",
    var canCheckIn: String = "",
    var lastTopup: String = "",
    var unlimitedEligible: String = "",
    var isCurrentlyUnlimited: String = "",
    var hasPurchasedCredits: String = "",
    var hasSavedUnlimitedEligibleBefore: String = "",
    var hasPurchasedUnlimitedBefore: String = ""
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExtendedUserInfoResponse> {
            override fun createFromParcel(parcel: Parcel): ExtendedUserInfoResponse {
                // The eleven reads are positional and match the declaration order that
                // writeToParcel also follows. Adding a property means adding a read and a write at
                // the same position.
                return ExtendedUserInfoResponse(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ExtendedUserInfoResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Starts from the all-default primary constructor and then assigns every field. Each response
     * key is spelled the same as its property name.
     */
    constructor(response: PhonerObject): this()
    {
        freeNumberEligible = response.getString("freeNumberEligible", "")
        freeNumberExtendEligible = response.getString("freeNumberExtendEligible", "")
        topupEligible = response.getString("topupEligible", "")
        requiresIdVerifiedForSubscription = response.getString("requiresIdVerifiedForSubscription", "")
        canCheckIn = response.getString("canCheckIn", "")
        lastTopup = response.getString("lastTopup", "")
        unlimitedEligible = response.getString("unlimitedEligible", "")
        isCurrentlyUnlimited = response.getString("isCurrentlyUnlimited", "")
        hasPurchasedCredits = response.getString("hasPurchasedCredits", "")
        hasSavedUnlimitedEligibleBefore = response.getString("hasSavedUnlimitedEligibleBefore", "")
        hasPurchasedUnlimitedBefore = response.getString("hasPurchasedUnlimitedBefore", "")
    }

    /**
     * Zero means no file descriptors are among the parcelled contents, which holds because only
     * strings are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the contract with CREATOR above. For example, moving canCheckIn one step
     * earlier would make it read back as requiresIdVerifiedForSubscription.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(freeNumberEligible)
        out.writeString(freeNumberExtendEligible)
        out.writeString(topupEligible)
        out.writeString(requiresIdVerifiedForSubscription)
        out.writeString(canCheckIn)
        out.writeString(lastTopup)
        out.writeString(unlimitedEligible)
        out.writeString(isCurrentlyUnlimited)
        out.writeString(hasPurchasedCredits)
        out.writeString(hasSavedUnlimitedEligibleBefore)
        out.writeString(hasPurchasedUnlimitedBefore)
    }
}
