/*
 * Converts LookupDetails.SocialProfile to and from a JSON object keyed url and type. fromJson
 * reads both in any order, clearing bit 0 for url and bit 1 for type. It picks the plain
 * constructor when both arrived, or a reflectively found mask-taking constructor otherwise. toJson
 * writes url and then type with one shared string adapter.
 */
package com.renrino.phoner.lookup.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LookupDetails_SocialProfileJsonAdapter(moshi: Moshi) : JsonAdapter<LookupDetails.SocialProfile>() {

    private val options = JsonReader.Options.of("url", "type")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "url")

    /**
     * Caches the mask-taking constructor; volatile makes a stored value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<LookupDetails.SocialProfile>? = null

    override fun fromJson(reader: JsonReader): LookupDetails.SocialProfile {
        var url: String? = null
        var type: String? = null
        // Each cleared bit marks a property read from JSON; the rest take the constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives -4; reading only url gives -2 and reading only type gives -3,
        // and each of those goes to the reflective path.
        if (mask0 == -4) {
            return LookupDetails.SocialProfile(
                    url as String,
                    type as String
            )
        }
        val localConstructor = this.constructorRef ?: LookupDetails.SocialProfile::class.java
                .getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The missing property arrives as null, and its set mask bit tells the constructor to use
        // the default.
        return localConstructor.newInstance(url, type, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: LookupDetails.SocialProfile?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * The capacity of 49 is the label length, 21 + 27 + 1.
     */
    override fun toString(): String {
        return StringBuilder(49)
                .append("GeneratedJsonAdapter(").append("LookupDetails.SocialProfile")
                .append(')')
                .toString()
    }
}
