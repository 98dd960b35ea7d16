/*
 * Converts TroubleshootInstructions.Step to and from JSON. fromJson collects the four keys into
 * locals and uses mask0 to track whether stepNumber, the only parameter with a default, was
 * present. title, description and solution are required and must not be null. When stepNumber is
 * absent, the Step is built through the Kotlin defaults constructor, found by reflection and
 * cached in constructorRef, so stepNumber gets its declared default of 0. toJson writes all four
 * keys.
 */
package com.renrino.phoner.dataPlan.model

import java.lang.reflect.Constructor
import com.renrino.phoner.dataPlan.model.TroubleshootInstructions.Step
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TroubleshootInstructions_StepJsonAdapter(moshi: Moshi) : JsonAdapter<Step>() {
    private val options: JsonReader.Options = JsonReader.Options.of("stepNumber", "title", "description", "solution")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
            "stepNumber")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<Step>? = null

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("TroubleshootInstructions.Step")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Step {
        // This 0 is only a placeholder passed to the defaults constructor; when stepNumber is
        // absent, the mask, not this value, decides the result.
        var stepNumber: Int? = 0
        var title: String? = null
        var description: String? = null
        var solution: String? = null
        // mask0 starts with all bits set (-1). Bit 0 stands for stepNumber, and a set bit tells
        // the defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    stepNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stepNumber", "stepNumber",
                            reader)
                    // Clearing bit 0 records that stepNumber was given: -1 becomes 0xfffffffe, the
                    // value checked after the loop.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                        "description", reader)
                3 -> solution = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("solution", "solution",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            // Every parameter with a default value was present, so the primary constructor is called directly
            return Step(
                    stepNumber = stepNumber as Int,
                    title = title ?: throw Util.missingProperty("title", "title", reader),
                    description = description ?: throw Util.missingProperty("description", "description", reader),
                    solution = solution ?: throw Util.missingProperty("solution", "solution", reader)
            )
        }
        // Otherwise the synthetic defaults constructor fills in the absent values, selected by the mask
        val localConstructor: Constructor<Step> = this.constructorRef ?:
        Step::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType!!,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Example: JSON without stepNumber leaves mask0 at -1, so bit 0 stays set and the
        // constructor substitutes 0. The trailing null fills the DefaultConstructorMarker slot. A
        // missing title, description or solution still throws missingProperty before the call.
        return localConstructor.newInstance(
                stepNumber,
                title ?: throw Util.missingProperty("title", "title", reader),
                description ?: throw Util.missingProperty("description", "description", reader),
                solution ?: throw Util.missingProperty("solution", "solution", reader),
                mask0,
                null
        )
    }

    /**
     * A null value throws at once; callers that may hold null need the nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: Step?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("stepNumber")
        intAdapter.toJson(writer, value_.stepNumber)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("solution")
        stringAdapter.toJson(writer, value_.solution)
        writer.endObject()
    }
}
