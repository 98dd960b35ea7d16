/*
 * Converts DynamicSubscriptionMega to and from a JSON object with headline and description
 * strings. fromJson fills a local variable as each known key appears and skips unknown keys. Any
 * key that never appears becomes an empty string, which matches the class defaults, so no
 * reflection is needed. toJson writes both keys in a fixed order.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DynamicSubscriptionMegaJsonAdapter(moshi: Moshi) :
    JsonAdapter<DynamicSubscriptionMega>() {
    private val options: JsonReader.Options = JsonReader.Options.of("headline", "description")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "headline")
    override fun fromJson(reader: JsonReader): DynamicSubscriptionMega {
        reader.beginObject()
        var headline: String? = null
        var description: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws instead of becoming an empty string; if a key
                // repeats, the last value wins.
                0 -> headline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headline",
                    "headline", reader)
                1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                    "description", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DynamicSubscriptionMega(
            headline = headline ?: "",
            description = description ?: "")
    }

    override fun toJson(writer: JsonWriter, value: DynamicSubscriptionMega?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("headline")
        stringAdapter.toJson(writer, value.headline)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String {
        // 45 is the exact length: 21 for the prefix, 23 for the class name and 1 for the
        // parenthesis.
        return buildString(45) {
            append("GeneratedJsonAdapter(")
            append("DynamicSubscriptionMega")
            append(')')
        }
    }
}
