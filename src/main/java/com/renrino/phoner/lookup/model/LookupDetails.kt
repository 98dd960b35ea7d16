/*
 * Holds a lookup result: a data-available flag plus lists of identities, phone numbers, addresses,
 * email addresses, relatives and social profiles, each a nested type. Moshi generates an adapter
 * for every class, and every property has a default, so fields missing from the JSON decode to
 * false, empty strings or empty lists.
 */
package com.renrino.phoner.lookup.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LookupDetails(
    val dataAvailable: Boolean = false,
    val identities: List<Identity> = emptyList(),
    val phoneNumbers: List<PhoneNumber> = emptyList(),
    val addresses: List<Address> = emptyList(),
    val emailAddresses: List<EmailAddress> = emptyList(),
    val relatives: List<Relative> = emptyList(),
    val socialProfiles: List<SocialProfile> = emptyList(),
) {
    @JsonClass(generateAdapter = true)
    data class Identity(
        val age: String = "",
        val gender: String = "",
        val maritalStatus: String = "",
        val names: List<Name> = emptyList(),
    ) {
        @JsonClass(generateAdapter = true)
        data class Name(
            val fullName: String = "",
        )
    }

    @JsonClass(generateAdapter = true)
    data class PhoneNumber(
        val number: String = "",
        val carrier: String = "",
        val prepaid: Boolean = false,
        val lineType: String = "",
    )

    @JsonClass(generateAdapter = true)
    data class Address(
        val uniqueId: String = "",
        val country: String = "",
        val city: String = "",
        val postalCode: String = "",
        val state: String = "",
        val address1: String = "",
        val address2: String = "",
        val type: String = "",
        val latitude: String = "",
        val longitude: String = "",
    ) {
        /**
         * Returns true when any of the ten fields is non-empty, found by joining them all and
         * testing the result. An address with only latitude "0" counts as having content, so does
         * a single space, while an all-default address does not.
         */
        fun hasContent(): Boolean {
            return (uniqueId + country + city + postalCode + state + address1 + address2 + type + latitude + longitude).isNotEmpty()
        }
    }

    @JsonClass(generateAdapter = true)
    data class EmailAddress(
        val emailAddress: String = "",
    )

    @JsonClass(generateAdapter = true)
    data class Relative(
        val fullName: String = ""
    )

    @JsonClass(generateAdapter = true)
    data class SocialProfile(
        val url: String = "",
        val type: String = ""
    )
}
