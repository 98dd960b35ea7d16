/*
 * Converts LookupDetails.Identity to and from a JSON object keyed age, gender, maritalStatus and
 * names. fromJson collects the values in any key order and clears one mask bit for each key it
 * sees. It then calls the plain constructor when all four keys arrived, or a reflectively found
 * mask-taking constructor otherwise. toJson writes the four keys back in a fixed order.
 */
package com.renrino.phoner.lookup.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LookupDetails_IdentityJsonAdapter(moshi: Moshi) : JsonAdapter<LookupDetails.Identity>() {

    /**
     * selectName returns an index into this list, so the order here must match the when branches
     * in fromJson.
     */
    private val options = JsonReader.Options.of("age", "gender", "maritalStatus", "names")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "age")
    private val namesAdapter = moshi.adapter<List<LookupDetails.Identity.Name>>(Types.newParameterizedType(List::class.java, LookupDetails.Identity.Name::class.java), emptySet(), "names")

    /**
     * Caches the mask-taking constructor; concurrent first calls may each look it up, and volatile
     * makes the stored one visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<LookupDetails.Identity>? = null

    override fun fromJson(reader: JsonReader): LookupDetails.Identity {
        var age: String? = null
        var gender: String? = null
        var maritalStatus: String? = null
        var names: List<LookupDetails.Identity.Name>? = null
        // Each cleared bit marks a property read from JSON; the rest take the constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails here with the key named in the error, rather than leaving
                    // the property null.
                    age = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("age", "age", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    gender = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    maritalStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maritalStatus", "maritalStatus", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    names = namesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("names", "names", reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 3 of -1 gives -16, so every key was present; reading only age and
        // names gives -10 and takes the reflective path below.
        if (mask0 == -16) {
            return LookupDetails.Identity(
                    age as String,
                    gender as String,
                    maritalStatus as String,
                    names as List<LookupDetails.Identity.Name>
            )
        }
        // Absent properties are passed as null, and their set mask bits make the constructor use
        // its defaults for them.
        val localConstructor = this.constructorRef ?: LookupDetails.Identity::class.java
                .getDeclaredConstructor(String::class.java, String::class.java, String::class.java, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(age, gender, maritalStatus, names, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: LookupDetails.Identity?) {
        // Null input throws, so the adapter must be wrapped with nullSafe to write a null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("age")
        stringAdapter.toJson(writer, value.age)
        writer.name("gender")
        stringAdapter.toJson(writer, value.gender)
        writer.name("maritalStatus")
        stringAdapter.toJson(writer, value.maritalStatus)
        writer.name("names")
        namesAdapter.toJson(writer, value.names)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 44 is the label's exact length, 21 + 22 + 1 characters.
        return StringBuilder(44)
                .append("GeneratedJsonAdapter(").append("LookupDetails.Identity")
                .append(')')
                .toString()
    }
}
