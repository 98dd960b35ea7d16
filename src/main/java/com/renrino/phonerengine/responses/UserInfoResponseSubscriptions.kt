/*
 * Collects every child node named Subscription from a PhonerObject reply into a list of
 * Subscription records, each built field by field from keyed strings. The list is parceled as an
 * int count followed by each record's 22 strings, and CREATOR reads the count first and then that
 * many records in turn. Reads and writes at both levels depend on identical ordering, because a
 * Parcel is a flat stream with no field names. The list is mutable, so anything added to it after
 * construction is also written when the object is parceled.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

data class UserInfoResponseSubscriptions(
        var subscription: MutableList<Subscription> = mutableListOf()
): Parcelable {

    /**
     * One subscription entry; every value, counts, dates and price included, is held as an
     * unparsed string defaulting to empty.
     */
    data class Subscription constructor(
        var subscriptionDescription: String = "",
        var subscriptionId: String = "",
        var subscriptionSlot: String = "",
        var subscriptionMinutesLeft: String = "",
        var subscriptionTextsLeft: String = "",
        var subscriptionPagesLeft: String = "",
        var subscriptionCreditsLeft: String = "",
        var subscriptionEndDate: String = "",
        var subscriptionNumber: String = "",
        var subscriptionProductId: String = "",
        var premiumLookups: String = "",
        var productGroup: String = "",
        var productLevel: String = "",
        var incomingRecordings: String = "",
        var subscriptionData: String = "",
        var vpnServiceClass: String = "",
        var subscriptionPlatform: String = "",
        var price: String = "",
        var subscriptionInFreeTrialPeriod: String = "",
        var subscriptionAutoRenewSubscriptionId: String = "",
        var subscriptionAutoRenewStatus: String = "",
        var offerId: String = ""
    ): Parcelable {

        companion object CREATOR: Parcelable.Creator<Subscription> {
            override fun createFromParcel(parcel: Parcel): Subscription {
                // Reads the 22 strings in exactly the order writeToParcel writes them; the outer
                // list reader calls this once per element, so a mismatch here also shifts every
                // later record.
                return Subscription(
                    subscriptionDescription = parcel.readString()!!,
                    subscriptionId = parcel.readString()!!,
                    subscriptionSlot = parcel.readString()!!,
                    subscriptionMinutesLeft = parcel.readString()!!,
                    subscriptionTextsLeft= parcel.readString()!!,
                    subscriptionPagesLeft = parcel.readString()!!,
                    subscriptionCreditsLeft = parcel.readString()!!,
                    subscriptionEndDate = parcel.readString()!!,
                    subscriptionNumber = parcel.readString()!!,
                    subscriptionProductId = parcel.readString()!!,
                    premiumLookups = parcel.readString()!!,
                    productGroup = parcel.readString()!!,
                    productLevel = parcel.readString()!!,
                    incomingRecordings = parcel.readString()!!,
                    subscriptionData = parcel.readString()!!,
                    vpnServiceClass = parcel.readString()!!,
                    subscriptionPlatform = parcel.readString()!!,
                    price = parcel.readString()!!,
                    subscriptionInFreeTrialPeriod = parcel.readString()!!,
                    subscriptionAutoRenewSubscriptionId = parcel.readString()!!,
                    subscriptionAutoRenewStatus = parcel.readString()!!,
                    offerId = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Subscription?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The description key fills subscriptionDescription; every other field uses a key equal to
         * its own name, and each lookup passes empty string as the default.
         */
        constructor(response: PhonerObject): this(
            subscriptionDescription = response.getString("description", ""),
            subscriptionId = response.getString("subscriptionId", ""),
            subscriptionSlot = response.getString("subscriptionSlot", ""),
            subscriptionMinutesLeft = response.getString("subscriptionMinutesLeft", ""),
            subscriptionTextsLeft = response.getString("subscriptionTextsLeft", ""),
            subscriptionPagesLeft = response.getString("subscriptionPagesLeft", ""),
            subscriptionCreditsLeft = response.getString("subscriptionCreditsLeft", ""),
            subscriptionEndDate = response.getString("subscriptionEndDate", ""),
            subscriptionNumber = response.getString("subscriptionNumber", ""),
            subscriptionProductId = response.getString("subscriptionProductId", ""),
            premiumLookups = response.getString("premiumLookups", ""),
            productGroup = response.getString("productGroup", ""),
            productLevel = response.getString("productLevel", ""),
            incomingRecordings = response.getString("incomingRecordings", ""),
            subscriptionData = response.getString("subscriptionData", ""),
            vpnServiceClass = response.getString("vpnServiceClass", ""),
            subscriptionPlatform = response.getString("subscriptionPlatform", ""),
            price = response.getString("price", ""),
            subscriptionInFreeTrialPeriod = response.getString("subscriptionInFreeTrialPeriod", ""),
            subscriptionAutoRenewSubscriptionId = response.getString("subscriptionAutoRenewSubscriptionId", ""),
            subscriptionAutoRenewStatus = response.getString("subscriptionAutoRenewStatus", ""),
            offerId = response.getString("offerId", "")
        )

        /**
         * Writes 22 strings per record; a new field needs a matching change at the same position
         * here, in createFromParcel and in the keyed constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(subscriptionDescription)
            parcel.writeString(subscriptionId)
            parcel.writeString(subscriptionSlot)
            parcel.writeString(subscriptionMinutesLeft)
            parcel.writeString(subscriptionTextsLeft)
            parcel.writeString(subscriptionPagesLeft)
            parcel.writeString(subscriptionCreditsLeft)
            parcel.writeString(subscriptionEndDate)
            parcel.writeString(subscriptionNumber)
            parcel.writeString(subscriptionProductId)
            parcel.writeString(premiumLookups)
            parcel.writeString(productGroup)
            parcel.writeString(productLevel)
            parcel.writeString(incomingRecordings)
            parcel.writeString(subscriptionData)
            parcel.writeString(vpnServiceClass)
            parcel.writeString(subscriptionPlatform)
            parcel.writeString(price)
            parcel.writeString(subscriptionInFreeTrialPeriod)
            parcel.writeString(subscriptionAutoRenewSubscriptionId)
            parcel.writeString(subscriptionAutoRenewStatus)
            parcel.writeString(offerId)
        }

        /**
         * Neither level holds file descriptors, so this returns zero.
         */
        override fun describeContents(): Int {
            return 0
        }
    }

    companion object CREATOR: Parcelable.Creator<UserInfoResponseSubscriptions> {
        override fun createFromParcel(parcel: Parcel): UserInfoResponseSubscriptions {
            // The count is read once when the range is built, and then each Subscription consumes
            // its strings from the current parcel position; for a count of 2, this reads one int
            // and then 44 strings.
            return UserInfoResponseSubscriptions(
                subscription = mutableListOf<Subscription>().apply {
                    (0 until parcel.readInt()).forEach {
                        // Subscription.createFromParcel resolves to the nested companion CREATOR.
                        add(Subscription.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<UserInfoResponseSubscriptions?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Delegates to the empty primary constructor so the list starts empty, then adds one
     * Subscription for each matching child in iteration order; null children and nodes with any
     * other name are skipped.
     */
    constructor (response: PhonerObject): this() {
        response.forEach {
            if (it != null && it.nodeName == "Subscription") {
                subscription.add(Subscription(it))
            }
        }
    }

    // Printed under the short name Subscriptions
    override fun toString(): String {
        // The element text comes from each Subscription's generated data-class toString.
        return "Subscriptions(subscription=$subscription)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first because createFromParcel needs it to know how many records follow;
        // an empty list writes only 0.
        parcel.writeInt(subscription.size)
        subscription.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

}
