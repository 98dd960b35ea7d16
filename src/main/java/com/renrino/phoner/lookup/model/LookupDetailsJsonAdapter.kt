/*
 * Converts between JSON objects and LookupDetails with Moshi, and hands each of the seven
 * properties to its own adapter, resolved once from the Moshi instance. fromJson walks the
 * object's keys and records in a bitmask which known properties appeared. It then calls the plain
 * constructor when all seven arrived, or else the Kotlin defaults constructor, found by reflection
 * and cached in constructorRef, so that missing properties take their declared defaults. toJson
 * writes every property back under the same keys in a fixed order.
 */
package com.renrino.phoner.lookup.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LookupDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<LookupDetails>() {

    /**
     * Index order here is the contract with the when branches in fromJson: selectName returns 0
     * for dataAvailable up to 6 for socialProfiles, and each index clears bit 1 shl index in
     * mask0.
     */
    private val options = JsonReader.Options.of(
        "dataAvailable",
        "identities",
        "phoneNumbers",
        "addresses",
        "emailAddresses",
        "relatives",
        "socialProfiles",
    )

    private val dataAvailableAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "dataAvailable",
    )

    /**
     * Kotlin's MutableList and List both map to java.util.List, so this parameterized type asks
     * Moshi for a collection adapter that reads a JSON array of Identity objects; the other list
     * adapters follow the same pattern for their element types.
     */
    private val identitiesAdapter: JsonAdapter<List<LookupDetails.Identity>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            LookupDetails.Identity::class.java,
        ),
        emptySet(),
        "identities",
    )

    private val phoneNumbersAdapter: JsonAdapter<List<LookupDetails.PhoneNumber>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            LookupDetails.PhoneNumber::class.java,
        ),
        emptySet(),
        "phoneNumbers",
    )

    private val addressesAdapter: JsonAdapter<List<LookupDetails.Address>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            LookupDetails.Address::class.java,
        ),
        emptySet(),
        "addresses",
    )

    private val emailAddressesAdapter: JsonAdapter<List<LookupDetails.EmailAddress>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            LookupDetails.EmailAddress::class.java,
        ),
        emptySet(),
        "emailAddresses",
    )

    private val relativesAdapter: JsonAdapter<List<LookupDetails.Relative>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            LookupDetails.Relative::class.java,
        ),
        emptySet(),
        "relatives",
    )

    private val socialProfilesAdapter: JsonAdapter<List<LookupDetails.SocialProfile>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            LookupDetails.SocialProfile::class.java,
        ),
        emptySet(),
        "socialProfiles",
    )

    /**
     * Lazily filled cache of the defaults constructor; Volatile makes a stored value visible to
     * other threads, and concurrent first calls may each look it up and store an equivalent
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LookupDetails>? = null

    /**
     * Capacity 35 matches the finished text exactly: 21 characters for the prefix, 13 for the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LookupDetails").append(')')
    }

    override fun fromJson(reader: JsonReader): LookupDetails {
        // These locals start as placeholders; a value counts only once its mask bit is cleared,
        // otherwise the defaults constructor replaces it with the declared default.
        var dataAvailable: Boolean = false
        var identities: List<LookupDetails.Identity>? = null
        var phoneNumbers: List<LookupDetails.PhoneNumber>? = null
        var addresses: List<LookupDetails.Address>? = null
        var emailAddresses: List<LookupDetails.EmailAddress>? = null
        var relatives: List<LookupDetails.Relative>? = null
        var socialProfiles: List<LookupDetails.SocialProfile>? = null
        // A bit still set in mask0 marks a property missing from the JSON, left to its default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any property is rejected through Util.unexpectedNull, which
                    // names the property and the reader's path, instead of falling back to the
                    // default.
                    dataAvailable = dataAvailableAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dataAvailable",
                        "dataAvailable",
                        reader,
                    )
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    identities = identitiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "identities",
                        "identities",
                        reader,
                    )
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    phoneNumbers = phoneNumbersAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "phoneNumbers",
                        "phoneNumbers",
                        reader,
                    )
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    addresses = addressesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "addresses",
                        "addresses",
                        reader,
                    )
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    emailAddresses =
                        emailAddressesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "emailAddresses",
                            "emailAddresses",
                            reader,
                        )
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    relatives = relativesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "relatives",
                        "relatives",
                        reader,
                    )
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    socialProfiles = socialProfilesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "socialProfiles",
                        "socialProfiles",
                        reader,
                    )
                    mask0 = mask0 and 0x40.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName consumes nothing when it returns -1, so skipName must drop the
                    // unmatched key before skipValue discards its value, including any nested
                    // object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with its low seven bits cleared is -128, reached only when every property appeared at
        // least once; the casts then hold because each list was assigned a non-null value, and no
        // reflection is needed.
        if (mask0 == -128) {
            return LookupDetails(
                dataAvailable,
                identities as List<LookupDetails.Identity>,
                phoneNumbers as List<LookupDetails.PhoneNumber>,
                addresses as List<LookupDetails.Address>,
                emailAddresses as List<LookupDetails.EmailAddress>,
                relatives as List<LookupDetails.Relative>,
                socialProfiles as List<LookupDetails.SocialProfile>,
            )
        }
        // Reached when at least one key was absent. Example: JSON with only dataAvailable and
        // identities leaves mask0 = -1 and not 0x3 = -4, so bits 0x4 through 0x40 tell the
        // constructor to default phoneNumbers, addresses, emailAddresses, relatives and
        // socialProfiles.
        val localConstructor: Constructor<LookupDetails> = this.constructorRef
            ?: LookupDetails::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Missing lists are passed as null and replaced inside the constructor according to mask0;
        // the trailing null fills the DefaultConstructorMarker slot.
        return localConstructor.newInstance(
            dataAvailable,
            identities,
            phoneNumbers,
            addresses,
            emailAddresses,
            relatives,
            socialProfiles,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: LookupDetails?) {
        // Null values are rejected outright; callers writing a nullable LookupDetails must wrap
        // this adapter with nullSafe().
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // All seven keys are always written, so output from here read back by fromJson reaches
        // -128 and takes the plain constructor.
        writer.beginObject()
        writer.name("dataAvailable")
        dataAvailableAdapter.toJson(writer, value.dataAvailable)
        writer.name("identities")
        identitiesAdapter.toJson(writer, value.identities)
        writer.name("phoneNumbers")
        phoneNumbersAdapter.toJson(writer, value.phoneNumbers)
        writer.name("addresses")
        addressesAdapter.toJson(writer, value.addresses)
        writer.name("emailAddresses")
        emailAddressesAdapter.toJson(writer, value.emailAddresses)
        writer.name("relatives")
        relativesAdapter.toJson(writer, value.relatives)
        writer.name("socialProfiles")
        socialProfilesAdapter.toJson(writer, value.socialProfiles)
        writer.endObject()
    }
}
