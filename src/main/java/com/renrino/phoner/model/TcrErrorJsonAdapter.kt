/*
 * Converts TcrError to and from a JSON object with the keys code, description, field and fields.
 * fromJson matches each name against options by index, decodes it with the string or list adapter,
 * and clears one bit in mask for each key it finds. When all four keys are present it calls the
 * constructor directly. Otherwise it finds, once, the Kotlin default-argument constructor by
 * reflection and lets the mask pick defaults for the missing properties. toJson writes all four
 * keys for any non-null value.
 */
package com.renrino.phoner.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [TcrError].
 */
class TcrErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TcrError>()
{
    /**
     * Order sets the indices selectName returns: 0 code, 1 description, 2 field, 3 fields.
     */
    private val options : JsonReader.Options = JsonReader.Options.of(
        "code",
        "description",
        "field",
        "fields"
    )

    /**
     * One adapter serves all three string properties; the "code" argument only labels it.
     */
    private val stringAdapter : JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "code"
    )

    private val listOfStringAdapter : JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(), "fields"
    )

    /**
     * Cached after the first reflective lookup. Volatile makes a stored constructor visible to
     * other threads, and threads that race on the first lookup each store the same constructor.
     */
    @Volatile
    private var constructorRef : Constructor<TcrError>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(")
        append("TcrError")
        append(')')
    }    

    override fun fromJson(reader: JsonReader): TcrError
    {
        reader.beginObject()

        var code : String? = null
        var description : String? = null
        var field : String? = null
        var fields : List<String>? = null

        // Starts with every bit set, and bits 0–3 are cleared as code, description, field and
        // fields are read. For example, JSON with only code and fields gives -1 & ~1 & ~8 =
        // 0xFFFFFFF6.
        var mask = -1

        while (reader.hasNext())
        {
            when (reader.selectName(options))
            {
                -1 ->
                {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                {
                    // An explicit JSON null throws, while a missing key just leaves the local null
                    // with its mask bit still set.
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "code",
                        "code",
                        reader
                    )

                    mask = mask and 0x00000001.inv()
                }

                1 ->
                {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description",
                        "description",
                        reader
                    )

                    mask = mask and 0x00000002.inv()
                }

                2 ->
                {
                    field = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "field_",
                        "field",
                        reader
                    )

                    mask = mask and 0x00000004.inv()
                }

                3 ->
                {
                    fields = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fields",
                        "fields",
                        reader
                    )

                    mask = mask and 0x00000008.inv()
                }
            }
        }

        reader.endObject()

        // Only the low four bits cleared means every key was seen, so no defaults are needed.
        if (mask == 0xffffffF0.toInt())
        {
            @Suppress("UNCHECKED_CAST")

            return TcrError(
                code = code as String,
                description = description as String,
                field = field as String,
                fields = fields as List<String>
            )
        }
        else
        {
            // Parameters are the four properties, the Int mask and the marker. A set bit tells the
            // constructor to use that property's default, so 0xFFFFFFF6 gives an empty description
            // and field.
            val localConstructor = constructorRef ?: TcrError::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                kotlin.Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            .also {
                constructorRef = it
            }

            @Suppress("INVISIBLE_REFERENCE")

            return localConstructor.newInstance(
                code,
                description,
                field,
                fields,
                mask, null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: TcrError?
    )
    {
        // This adapter does not accept null; a nullSafe wrapper is needed to write one.
        if (value == null)
        {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, even an empty string or empty list, so the output always
        // carries all four keys.
        writer.beginObject()

        writer.name("code")
        stringAdapter.toJson(writer, value.code)

        writer.name("description")
        stringAdapter.toJson(writer, value.description)

        writer.name("field")
        stringAdapter.toJson(writer, value.field)

        writer.name("fields")
        listOfStringAdapter.toJson(writer, value.fields)

        writer.endObject()
    }
}
