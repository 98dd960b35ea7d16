/*
 * Maps a JSON object of ten string properties onto LookupDetails.Address and back with Moshi. A
 * single String adapter serves every property. fromJson matches keys against options and clears
 * one mask bit per property found. It builds the Address directly when all ten arrived, or through
 * the Kotlin defaults constructor, cached in constructorRef, when some were absent. toJson writes
 * all ten keys in the same order as options.
 */
package com.renrino.phoner.lookup.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LookupDetails_AddressJsonAdapter(moshi: Moshi) : JsonAdapter<LookupDetails.Address>() {

    /**
     * Ten names, so fromJson uses bits 0x1 for uniqueId through 0x200 for longitude; adding a
     * property here needs a new branch, a new bit and an updated full-mask constant.
     */
    private val options = JsonReader.Options.of(
        "uniqueId",
        "country",
        "city",
        "postalCode",
        "state",
        "address1",
        "address2",
        "type",
        "latitude",
        "longitude",
    )

    /**
     * One adapter is shared by all ten properties; the field name given to Moshi is only
     * uniqueId's, although latitude and longitude go through it as well and are kept as String
     * values.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "uniqueId",
    )

    /**
     * Cached defaults constructor, resolved only on the first fromJson call that finds a property
     * missing.
     */
    @Volatile
    private var constructorRef: Constructor<LookupDetails.Address>? = null

    /**
     * Capacity 43 is the exact length: 21 prefix characters, 21 for LookupDetails.Address and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("LookupDetails.Address").append(')')
    }

    override fun fromJson(reader: JsonReader): LookupDetails.Address {
        var uniqueId: String? = null
        var country: String? = null
        var city: String? = null
        var postalCode: String? = null
        var state: String? = null
        var address1: String? = null
        var address2: String? = null
        var type: String? = null
        var latitude: String? = null
        var longitude: String? = null
        // A bit still set in mask0 marks a property missing from the JSON, left to its default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Any property given as JSON null throws from Util.unexpectedNull rather than
                    // taking its default; the same holds for the nine branches below.
                    uniqueId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "uniqueId",
                        "uniqueId",
                        reader,
                    )
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "country",
                        "country",
                        reader,
                    )
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "city",
                        "city",
                        reader,
                    )
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    postalCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "postalCode",
                        "postalCode",
                        reader,
                    )
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "state",
                        "state",
                        reader,
                    )
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    address1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "address1",
                        "address1",
                        reader,
                    )
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    address2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "address2",
                        "address2",
                        reader,
                    )
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader,
                    )
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    latitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "latitude",
                        "latitude",
                        reader,
                    )
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    longitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "longitude",
                        "longitude",
                        reader,
                    )
                    mask0 = mask0 and 0x200.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched key unconsumed, so the key is skipped first
                    // and then its whole value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing the ten low bits of -1 gives -1024, reached only when every property appeared
        // at least once, which makes each cast to String hold.
        if (mask0 == -1024) {
            return LookupDetails.Address(
                uniqueId as String,
                country as String,
                city as String,
                postalCode as String,
                state as String,
                address1 as String,
                address2 as String,
                type as String,
                latitude as String,
                longitude as String,
            )
        }
        // Example: an address object missing address2 and type leaves bits 0x40 and 0x80 set, so
        // mask0 is -1024 or 0xC0 = -832, and the constructor supplies those two defaults while
        // keeping the other eight values.
        val localConstructor: Constructor<LookupDetails.Address> = this.constructorRef
            ?: LookupDetails.Address::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Absent strings arrive here as null with their bits set; the final null fills the
        // DefaultConstructorMarker parameter.
        return localConstructor.newInstance(
            uniqueId,
            country,
            city,
            postalCode,
            state,
            address1,
            address2,
            type,
            latitude,
            longitude,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: LookupDetails.Address?) {
        // Throws for a null Address; wrap with nullSafe() to allow one.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // All ten keys are written unconditionally, so an object written here reads back on the
        // fromJson path that skips reflection.
        writer.beginObject()
        writer.name("uniqueId")
        stringAdapter.toJson(writer, value.uniqueId)
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("postalCode")
        stringAdapter.toJson(writer, value.postalCode)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("address1")
        stringAdapter.toJson(writer, value.address1)
        writer.name("address2")
        stringAdapter.toJson(writer, value.address2)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("latitude")
        stringAdapter.toJson(writer, value.latitude)
        writer.name("longitude")
        stringAdapter.toJson(writer, value.longitude)
        writer.endObject()
    }
}
