/*
 * Converts LookupDetails.Identity.Name to and from a JSON object with a single fullName key.
 * fromJson records in a one-bit mask whether the key appeared. It then picks the plain constructor
 * or a reflectively found mask-taking one, and toJson writes the key back.
 */
package com.renrino.phoner.lookup.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LookupDetails_Identity_NameJsonAdapter(moshi: Moshi) : JsonAdapter<LookupDetails.Identity.Name>() {

    private val options = JsonReader.Options.of("fullName")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "fullName")

    /**
     * Holds the mask-taking constructor once found; volatile makes it visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<LookupDetails.Identity.Name>? = null

    override fun fromJson(reader: JsonReader): LookupDetails.Identity.Name {
        var fullName: String? = null
        // Each cleared bit marks a property read from JSON; the rest take the constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    fullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullName", "fullName", reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 0 cleared is -2, so fullName was present and the cast below holds.
        if (mask0 == -2) {
            return LookupDetails.Identity.Name(
                    fullName as String
            )
        }
        // When fullName is missing it is passed as null, and mask -1 makes the constructor apply
        // its default.
        val localConstructor = this.constructorRef ?: LookupDetails.Identity.Name::class.java
                .getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(fullName, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: LookupDetails.Identity.Name?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fullName")
        stringAdapter.toJson(writer, value.fullName)
        writer.endObject()
    }

    /**
     * The capacity of 49 matches the label length, 21 + 27 + 1.
     */
    override fun toString(): String {
        return StringBuilder(49)
                .append("GeneratedJsonAdapter(").append("LookupDetails.Identity.Name")
                .append(')')
                .toString()
    }
}
