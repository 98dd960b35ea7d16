/*
 * Reads and writes CancelSubOption as a JSON object with the string keys label and value. Both
 * fields go through one shared String adapter. fromJson collects the keys in any order, skips
 * unknown ones and builds the option after endObject, while toJson writes label first and value
 * second.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

// THIS CODE IS AUTO-GENERATED. MANUAL CHANGES WILL BE LOST.
@Suppress("DEPRECATION", "ArrayInDataClass", "RedundantVisibilityModifier", "unused", "UNCHECKED_CAST")
class CancelSubOptionJsonAdapter(moshi: Moshi) : JsonAdapter<CancelSubOption>() {
    /**
     * Index 0 maps to label and 1 to value, and selectName gives -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "label")

    override fun toString(): String = "GeneratedJsonAdapter(" + "CancelSubOption" + ")"

    override fun fromJson(reader: JsonReader): CancelSubOption {

        var label: String? = null
        // The local is named value_ while the JSON key stays value.
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                                 }
                0 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                                 }
                1 -> {
                    // An explicit null for either key throws at once, and a key read twice keeps
                    // its last value.
                    value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                                 }
            }
        }
        reader.endObject()
        // A key absent from the object throws missingProperty; for example, {"label":"a"} fails on
        // value.
        return CancelSubOption(
        label = label ?: throw Util.missingProperty("label", "label", reader),
        value = value_ ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, option: CancelSubOption?) {
        if (option == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, option.label)
        writer.name("value")
        stringAdapter.toJson(writer, option.value)
        writer.endObject()
    }
}
