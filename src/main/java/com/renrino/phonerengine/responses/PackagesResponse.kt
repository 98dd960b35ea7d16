/*
 * Describes purchasable packages read from a PhonerObject response, one Package per response
 * object. Each Package is a Parcelable holding seventeen string properties with no parsing or
 * validation. The Package constructor fills them by key. writeToParcel and CREATOR move the
 * properties in declaration order, so both sides must change together whenever a property is
 * added, removed or moved.
 */
package com.renrino.phonerengine.responses

import android.os.Parcel
import android.os.Parcelable
import com.renrino.phonerengine.PhonerObject

/**
 * The outer class has no members of its own and only groups Package under this name.
 */
class PackagesResponse {

    data class Package (
        var packageId: String = "",
        var country: String = "",
        var packageDescription: String = "",
        var minutes: String = "",
        var texts: String = "",
        var pages: String = "",
        var packageData: String = "",
        var vpnServiceClass: String = "",
        var renewsNumber: String = "",
        var forFaxNumber: String = "",
        var consumableDuration: String = "",
        var numberDuration: String = "",
        var creditCost: String = "",
        var addsNewNumber: String = "",
        var anonymousNumber: String = "",
        var durationUnit: String = "",
        var canUseSubscriptionNewNumbers: String = ""
    ): Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Package> {
                override fun createFromParcel(parcel: Parcel): Package {
                    // Seventeen positional reads that follow writeToParcel's order, from packageId
                    // through canUseSubscriptionNewNumbers. A missing or extra read shifts every
                    // later field.
                    return Package(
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
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                // Android calls this when it needs a typed array to hold several parcelled
                // packages.
                override fun newArray(size: Int): Array<Package?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Every property is assigned from a key of the same name, except packageDescription.
         */
        constructor(response: PhonerObject): this()
        {
            packageId = response.getString("packageId", "")
            country = response.getString("country", "")
            // The response key is "description", not the property name, so renaming either one
            // breaks the mapping.
            packageDescription = response.getString("description", "")
            minutes = response.getString("minutes", "")
            texts = response.getString("texts", "")
            pages = response.getString("pages", "")
            packageData = response.getString("packageData", "")
            vpnServiceClass = response.getString("vpnServiceClass", "")
            renewsNumber = response.getString("renewsNumber", "")
            forFaxNumber = response.getString("forFaxNumber", "")
            consumableDuration = response.getString("consumableDuration", "")
            numberDuration = response.getString("numberDuration", "")
            creditCost = response.getString("creditCost", "")
            addsNewNumber = response.getString("addsNewNumber", "")
            anonymousNumber = response.getString("anonymousNumber", "")
            durationUnit = response.getString("durationUnit", "")
            canUseSubscriptionNewNumbers = response.getString("canUseSubscriptionNewNumbers", "")
        }

        /**
         * Returns zero because the parcel holds only strings and no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes all seventeen properties in declaration order, and the CREATOR reads them back by
         * that order. For example, packageDescription goes third, so it comes back third as the
         * third constructor argument.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(packageId)
            out.writeString(country)
            out.writeString(packageDescription)
            out.writeString(minutes)
            out.writeString(texts)
            out.writeString(pages)
            out.writeString(packageData)
            out.writeString(vpnServiceClass)
            out.writeString(renewsNumber)
            out.writeString(forFaxNumber)
            out.writeString(consumableDuration)
            out.writeString(numberDuration)
            out.writeString(creditCost)
            out.writeString(addsNewNumber)
            out.writeString(anonymousNumber)
            out.writeString(durationUnit)
            out.writeString(canUseSubscriptionNewNumbers)
        }
    }
}
