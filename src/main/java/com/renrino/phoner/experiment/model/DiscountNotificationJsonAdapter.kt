/*
 * Reads and writes DiscountNotification as a JSON object with the string properties title and
 * description. fromJson walks the keys and records in a bit mask which properties arrived. If both
 * arrived it calls the primary constructor; otherwise it calls the Kotlin default-argument
 * constructor, which it finds by reflection once and keeps in constructorRef. toJson always writes
 * both properties, in a fixed order.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DiscountNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<DiscountNotification>() {
    /**
     * selectName returns a name's index in this list, so 0 means title, 1 means description and -1
     * means any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Set after the first reflective lookup and reused afterwards; volatile so a value stored by
     * one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<DiscountNotification>? = null

    override fun fromJson(reader: JsonReader): DiscountNotification {
        reader.beginObject()
        var title: String? = null
        var description: String? = null
        // Each bit is cleared once its property has been read.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws rather than falling back to a default; a
                    // repeated key overwrites the earlier value and clears the same bit again.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    description = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("description", "description", reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1, clearing bits 0 and 1 gives -4, so this holds only when both
        // properties were read.
        if (mask == -4) {
            return DiscountNotification(
                title = title as String,
                description = description as String)
        }
        // Some properties were absent: the synthetic constructor applies their defaults.
        val localConstructor: Constructor<DiscountNotification> = this.constructorRef
            ?: DiscountNotification::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // If only title was read, mask is -1 and -2, which is -2. Its set bit 1 tells the
        // constructor to use the default for description, and the trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(title, description, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: DiscountNotification?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String {
        // 42 is the exact length: 21 characters of prefix, 20 of class name and 1 closing
        // parenthesis.
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("DiscountNotification")
            append(')')
        }
    }
}
