/*
 * Reads and writes CancelSubConfig as a JSON object with the keys mainOptions and
 * otherReasonOption. The constructor builds one options table and two delegate adapters from the
 * given Moshi instance. fromJson matches each key against the table, hands each value to its
 * delegate, and builds the object only after endObject. toJson writes both keys in a fixed order
 * through the same delegates.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

// THIS CODE IS AUTO-GENERATED. MANUAL CHANGES WILL BE LOST.
@Suppress("DEPRECATION", "ArrayInDataClass", "RedundantVisibilityModifier", "unused", "UNCHECKED_CAST")
class CancelSubConfigJsonAdapter(moshi: Moshi) : JsonAdapter<CancelSubConfig>() {
    /**
     * The order sets the indexes that selectName returns: 0 for mainOptions, 1 for
     * otherReasonOption, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mainOptions", "otherReasonOption")

    /**
     * It is requested as a parameterized List<CancelSubOption> type, so Moshi supplies an adapter
     * that converts each element as a CancelSubOption.
     */
    private val mainOptionsAdapter: JsonAdapter<List<CancelSubOption>> =
            moshi.adapter<List<CancelSubOption>>(Types.newParameterizedType(List::class.java, CancelSubOption::class.java),
            emptySet(), "mainOptions")

    private val otherReasonOptionAdapter: JsonAdapter<CancelSubOption> =
            moshi.adapter<CancelSubOption>(CancelSubOption::class.java, emptySet(), "otherReasonOption")

    override fun toString(): String = "GeneratedJsonAdapter(" + "CancelSubConfig" + ")"

    override fun fromJson(reader: JsonReader): CancelSubConfig {

        var mainOptions: List<CancelSubOption>? = null
        var otherReasonOption: CancelSubOption? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins, and an
            // explicit JSON null throws unexpectedNull at once.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                                 }
                0 -> {
                    mainOptions = mainOptionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mainOptions",
                            "mainOptions", reader)
                                 }
                1 -> {
                    otherReasonOption = otherReasonOptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "otherReasonOption", "otherReasonOption", reader)
                                 }
            }
        }
        reader.endObject()
        // Keys that were never seen are still null and throw missingProperty here; for example,
        // {"mainOptions":[],"x":1} skips x and then fails on otherReasonOption.
        return CancelSubConfig(
        mainOptions = mainOptions ?: throw Util.missingProperty("mainOptions", "mainOptions", reader),
        otherReasonOption = otherReasonOption ?: throw Util.missingProperty("otherReasonOption",
                "otherReasonOption", reader)
        )
    }

    override fun toJson(writer: JsonWriter,
      value_: CancelSubConfig?) {
        // A null value is rejected rather than written as JSON null; wrapping the adapter with
        // nullSafe handles that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mainOptions")
        mainOptionsAdapter.toJson(writer, value_.mainOptions)
        writer.name("otherReasonOption")
        otherReasonOptionAdapter.toJson(writer, value_.otherReasonOption)
        writer.endObject()
    }
}
