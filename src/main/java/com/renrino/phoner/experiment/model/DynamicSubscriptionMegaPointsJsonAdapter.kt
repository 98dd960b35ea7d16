/*
 * Converts DynamicSubscriptionMegaPoints to and from a JSON object with header and description
 * strings. fromJson reads the keys in any order, ignores names it does not know, and uses an empty
 * string for any key that is absent, the same value as the constructor default. toJson always
 * emits header and then description.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DynamicSubscriptionMegaPointsJsonAdapter(moshi: Moshi)
    : JsonAdapter<DynamicSubscriptionMegaPoints>() {
    private val options = JsonReader.Options.of("header", "description")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "header")
    override fun fromJson(reader: JsonReader): DynamicSubscriptionMegaPoints {
        reader.beginObject()
        var header: String? = null
        var description: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key with a null value throws through Util.unexpectedNull; only a
                // missing key falls back to an empty string.
                0 -> header = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "header", "header", reader)
                1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "description", "description", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DynamicSubscriptionMegaPoints(
            header = header ?: "",
            description = description ?: "")
    }

    override fun toJson(writer: JsonWriter, value: DynamicSubscriptionMegaPoints?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("header")
        stringAdapter.toJson(writer, value.header)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String {
        // 51 is exactly 21 characters of prefix, 29 of class name and 1 closing parenthesis.
        return buildString(51) {
            append("GeneratedJsonAdapter(")
            append("DynamicSubscriptionMegaPoints")
            append(')')
        }
    }
}
