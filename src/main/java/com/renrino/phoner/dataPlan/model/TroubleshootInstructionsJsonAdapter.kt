/*
 * Converts TroubleshootInstructions to and from JSON with Moshi, using a string adapter and a
 * Step-list adapter obtained once from the Moshi instance at construction. fromJson requires both
 * keys with non-null values and skips any other key. toJson always writes both keys and rejects a
 * null value.
 */
package com.renrino.phoner.dataPlan.model

import com.renrino.phoner.dataPlan.model.TroubleshootInstructions.Step
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TroubleshootInstructionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TroubleshootInstructions>() {
    /**
     * The order of names matters: selectName returns 0 for description and 1 for steps, and the
     * when in fromJson relies on those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "steps")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * The list type is built with Types.newParameterizedType so Moshi resolves the Step element
     * adapter rather than an untyped list.
     */
    private val stepListAdapter: JsonAdapter<List<Step>> = moshi.adapter(Types.newParameterizedType(List::class.java, Step::class.java),
            emptySet(), "steps")

    override fun fromJson(reader: JsonReader): TroubleshootInstructions {
        var description: String? = null
        var steps: List<Step>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull right here, which is a different
                // error from a missing key; a missing key is detected only after the loop.
                0 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                        "description", reader)
                1 -> steps = stepListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("steps", "steps", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value wins, because each pass of the loop simply
        // overwrites the local.
        return TroubleshootInstructions(
                description = description ?: throw Util.missingProperty("description", "description", reader),
                steps = steps ?: throw Util.missingProperty("steps", "steps", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TroubleshootInstructions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("steps")
        stepListAdapter.toJson(writer, value_.steps)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("TroubleshootInstructions")
        append(')')
    }
}
