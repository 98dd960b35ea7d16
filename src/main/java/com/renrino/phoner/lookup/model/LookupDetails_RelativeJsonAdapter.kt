/*
 * Converts LookupDetails.Relative to and from a JSON object holding only fullName. fromJson notes
 * in one mask bit whether fullName appeared and uses the plain constructor if so. Otherwise it
 * uses a cached reflective constructor that fills in the default, and toJson writes fullName back.
 */
package com.renrino.phoner.lookup.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LookupDetails_RelativeJsonAdapter(moshi: Moshi) : JsonAdapter<LookupDetails.Relative>() {

    private val options = JsonReader.Options.of("fullName")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "fullName")

    /**
     * Set on the first object that lacks fullName and reused afterwards; volatile publishes it to
     * other threads.
     */
    @Volatile
    private var constructorRef: Constructor<LookupDetails.Relative>? = null

    override fun fromJson(reader: JsonReader): LookupDetails.Relative {
        var fullName: String? = null
        // Each cleared bit marks a property read from JSON; the rest take the constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for fullName throws rather than using the default.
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
        // -2 is -1 with bit 0 cleared, meaning fullName was read.
        if (mask0 == -2) {
            return LookupDetails.Relative(
                    fullName as String
            )
        }
        val localConstructor = this.constructorRef ?: LookupDetails.Relative::class.java
                .getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // With mask -1 and a null marker argument, fullName is left to the constructor's default.
        return localConstructor.newInstance(fullName, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: LookupDetails.Relative?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fullName")
        stringAdapter.toJson(writer, value.fullName)
        writer.endObject()
    }

    /**
     * The capacity of 44 matches the 21 + 22 + 1 character label.
     */
    override fun toString(): String {
        return StringBuilder(44)
                .append("GeneratedJsonAdapter(").append("LookupDetails.Relative")
                .append(')')
                .toString()
    }
}
