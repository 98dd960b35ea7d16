/*
 * Reads and writes LookupDetails.EmailAddress as a JSON object with a single emailAddress string,
 * using one mask bit to choose between the plain constructor and the cached Kotlin defaults
 * constructor.
 */
package com.renrino.phoner.lookup.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LookupDetails_EmailAddressJsonAdapter(moshi: Moshi) : JsonAdapter<LookupDetails.EmailAddress>() {

    private val options = JsonReader.Options.of(
        "emailAddress",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "emailAddress",
    )

    @Volatile
    private var constructorRef: Constructor<LookupDetails.EmailAddress>? = null

    /**
     * 48 characters: 21 for the prefix, 26 for LookupDetails.EmailAddress and one parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("LookupDetails.EmailAddress").append(')')
    }

    override fun fromJson(reader: JsonReader): LookupDetails.EmailAddress {
        var emailAddress: String? = null
        // A bit still set in mask0 marks a property missing from the JSON, left to its default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws instead of defaulting.
                    emailAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "emailAddress",
                        "emailAddress",
                        reader,
                    )
                    mask0 = mask0 and 0x1.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0x1 cleared, meaning emailAddress was present; an empty object {}
        // leaves mask0 at -1 and goes through the reflective constructor, so emailAddress takes
        // its default.
        if (mask0 == -2) {
            return LookupDetails.EmailAddress(
                emailAddress as String,
            )
        }
        // Resolved once and reused; the Int parameter carries mask0 and the marker parameter
        // receives null.
        val localConstructor: Constructor<LookupDetails.EmailAddress> = this.constructorRef
            ?: LookupDetails.EmailAddress::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            emailAddress,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: LookupDetails.EmailAddress?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        // The key is always written, so output from here reads back through the -2 fast path.
        writer.name("emailAddress")
        stringAdapter.toJson(writer, value.emailAddress)
        writer.endObject()
    }
}
