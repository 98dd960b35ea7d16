/*
 * Converts LookupDetails.PhoneNumber to and from a JSON object keyed number, carrier, prepaid and
 * lineType. fromJson reads the keys in any order and clears one mask bit for each key seen. It
 * builds the object through the plain constructor when all four arrived, or through a reflectively
 * found mask-taking constructor otherwise. One string adapter serves the three text properties and
 * a primitive boolean adapter serves prepaid, and toJson writes all four keys in a fixed order.
 */
package com.renrino.phoner.lookup.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LookupDetails_PhoneNumberJsonAdapter(moshi: Moshi) : JsonAdapter<LookupDetails.PhoneNumber>() {

    private val options = JsonReader.Options.of("number", "carrier", "prepaid", "lineType")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "number")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "prepaid")

    @Volatile
    private var constructorRef: Constructor<LookupDetails.PhoneNumber>? = null

    override fun fromJson(reader: JsonReader): LookupDetails.PhoneNumber {
        // prepaid starts false because a primitive cannot be null; when the key is missing this
        // false is still passed, but bit 2 stays set, so the constructor's default applies.
        var prepaid = false
        var number: String? = null
        var carrier: String? = null
        var lineType: String? = null
        // Each cleared bit marks a property read from JSON; the rest take the constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number", "number", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    carrier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("carrier", "carrier", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // A JSON null for prepaid throws instead of falling back to false.
                    prepaid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prepaid", "prepaid", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    lineType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineType", "lineType", reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 means bits 0 to 3 were all cleared; for example, a body lacking carrier leaves mask
        // -14 and goes to the reflective path below.
        if (mask0 == -16) {
            return LookupDetails.PhoneNumber(
                    number as String,
                    carrier as String,
                    prepaid,
                    lineType as String
            )
        }
        // The signature lists the four values in constructor order, then the int mask and the
        // marker; a mismatch makes getDeclaredConstructor throw.
        val localConstructor = this.constructorRef ?: LookupDetails.PhoneNumber::class.java
                .getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(number, carrier, prepaid, lineType, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: LookupDetails.PhoneNumber?) {
        // Null input throws, so the adapter must be wrapped with nullSafe to write a null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("number")
        stringAdapter.toJson(writer, value.number)
        writer.name("carrier")
        stringAdapter.toJson(writer, value.carrier)
        writer.name("prepaid")
        booleanAdapter.toJson(writer, value.prepaid)
        writer.name("lineType")
        stringAdapter.toJson(writer, value.lineType)
        writer.endObject()
    }

    /**
     * The capacity of 47 is the label's length, 21 + 25 + 1.
     */
    override fun toString(): String {
        return StringBuilder(47)
                .append("GeneratedJsonAdapter(").append("LookupDetails.PhoneNumber")
                .append(')')
                .toString()
    }
}
