/*
 * Reads and writes NumberVerificationWhitelistConfig as a JSON object whose only recognized key is
 * countries, a list of strings handled by a nested Moshi adapter. Reading skips any other key and
 * requires countries, while writing emits just that one key.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class NumberVerificationWhitelistConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NumberVerificationWhitelistConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("countries")


  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "countries")

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("NumberVerificationWhitelistConfig").append(')') }

  override fun fromJson(reader: JsonReader): NumberVerificationWhitelistConfig {
    var countries: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> { reader.skipName()
            reader.skipValue() }
        // A countries value of JSON null throws here, separately from the missing-key check below.
        0 -> countries = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("countries", "countries",
              reader)

      }
    }
    reader.endObject()
    // Throws a missing-property error when countries never appeared, so a document without that
    // key cannot produce an instance.
    return NumberVerificationWhitelistConfig(
        countries = countries ?: throw Util.missingProperty("countries",
            "countries", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: NumberVerificationWhitelistConfig?) {
    // Null input is rejected here; callers who need to write null must use the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("countries")
    listOfStringAdapter.toJson(writer, value_.countries)
    writer.endObject()
  }
}
