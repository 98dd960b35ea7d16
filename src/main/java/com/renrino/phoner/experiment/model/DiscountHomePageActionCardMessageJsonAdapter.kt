/*
 * Reads and writes DiscountHomePageActionCardMessage as a JSON object with headline, buttonText
 * and description, all handled by one shared String adapter. fromJson clears one mask bit for each
 * key it finds and builds the object directly when all three keys appear. Otherwise it calls a
 * cached reflective constructor, which applies the class's empty-string defaults to whatever is
 * missing.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DiscountHomePageActionCardMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DiscountHomePageActionCardMessage>() {
  /**
   * The index order here fixes each key's branch and mask bit: headline 0x1, buttonText 0x2,
   * description 0x4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("headline", "buttonText",
      "description")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "headline")

  @Volatile
  private var cachedConstructor: Constructor<DiscountHomePageActionCardMessage>? = null

  override fun fromJson(reader: JsonReader): DiscountHomePageActionCardMessage {
    var headline: String? = null
    var buttonText: String? = null
    var description: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for any of the three keys throws rather than becoming an empty
          // string.
          headline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headline",
              "headline", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          buttonText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonText",
              "buttonText", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
          mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          // selectName leaves an unknown name unread, so both the name and its value are skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This equals -8 only when bits 0 to 2 are all cleared. With only headline present, mask0 is
    // 0xfffffffe, so buttonText and description become empty strings through the reflective path.
    if (mask0 == 0xfffffff8.toInt()) {
      return DiscountHomePageActionCardMessage(
          headline = headline as String,
          buttonText = buttonText as String,
          description = description as String
      )
    }
    val localConstructor: Constructor<DiscountHomePageActionCardMessage>? = cachedConstructor
    // The lookup signature is the three String parameters plus the int mask and the marker type,
    // and the result is cached in the volatile field for later calls.
    val constructor: Constructor<DiscountHomePageActionCardMessage> =
        localConstructor ?:
        DiscountHomePageActionCardMessage::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        cachedConstructor = it }
    return constructor.newInstance(
        headline,
        buttonText,
        description,
        mask0,
        null
    )
  }

  /**
   * All three keys are always written, empty strings included, and a null value throws.
   */
  override fun toJson(writer: JsonWriter, `value_`: DiscountHomePageActionCardMessage?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("headline")
    stringAdapter.toJson(writer, `value_`.headline)
    writer.name("buttonText")
    stringAdapter.toJson(writer, `value_`.buttonText)
    writer.name("description")
    stringAdapter.toJson(writer, `value_`.description)
    writer.endObject()
  }

  /**
   * 55 is 21 prefix characters, plus 33 for the class name, plus 1 for the parenthesis.
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("DiscountHomePageActionCardMessage").append(')') }
}
