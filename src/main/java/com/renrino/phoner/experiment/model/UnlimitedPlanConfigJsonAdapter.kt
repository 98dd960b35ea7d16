/*
 * Reads and writes UnlimitedPlanConfig as a JSON object with five fixed keys, passing each value
 * to a nested Moshi adapter. fromJson stores values in locals and clears one mask bit per key
 * read. With all five keys it calls the plain constructor. Otherwise it calls a defaults-aware
 * constructor found by reflection and cached in constructorRef, so absent keys take the declared
 * defaults. toJson always writes all five keys in the same order.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UnlimitedPlanConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UnlimitedPlanConfig>() {
  /**
   * Positions here are the indices selectName returns and the mask bits fromJson clears, so the
   * order must stay in step with the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "isUnlimitedEligible",
      "dynamicSubscriptionScreenConfig",
      "dynamicSubscriptionScreenMessageLong",
      "dynamicSubscriptionScreenMessagePoints",
      "dynamicSubscriptionScreenMessageCarousel")


  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isUnlimitedEligible")


  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "dynamicSubscriptionScreenConfig")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "dynamicSubscriptionScreenMessageLong")
  /**
   * Serves both the MessagePoints and MessageCarousel properties.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "dynamicSubscriptionScreenMessagePoints")

  /**
   * Caches the reflective constructor after its first use; Volatile makes a stored value visible
   * across threads.
   */
  @Volatile
  private var constructorRef: Constructor<UnlimitedPlanConfig>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UnlimitedPlanConfig").append(')') }

  override fun fromJson(reader: JsonReader): UnlimitedPlanConfig {
    // Starts at false rather than null because, when the key is absent, this value still goes to
    // the primitive boolean parameter of the reflective constructor, which cannot accept null; the
    // set mask bit then makes the constructor use its declared default instead.
    var isUnlimitedEligible: Boolean? = false
    var dynamicSubscriptionScreenConfig: List<Int>? = null
    var dynamicSubscriptionScreenMessageLong: String? = null
    var dynamicSubscriptionScreenMessagePoints: List<String>? = null
    var dynamicSubscriptionScreenMessageCarousel: List<String>? = null
    // A set bit marks a parameter that was not read and takes its default value
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys (-1) are skipped, a repeated key overwrites the earlier value, and a known
      // key holding JSON null throws.
      when (reader.selectName(options)) {
        -1 -> { reader.skipName()
            reader.skipValue() }
        0 -> {
            isUnlimitedEligible = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("isUnlimitedEligible",
                "isUnlimitedEligible", reader)

            // Clears bit 0; branch n clears bit n, so any bit still set marks a key that never
            // arrived.
            mask = mask and 0xfffffffe.toInt()
         }
        1 -> {
            dynamicSubscriptionScreenConfig = listOfIntAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("dynamicSubscriptionScreenConfig",
                "dynamicSubscriptionScreenConfig", reader)

            mask = mask and 0xfffffffd.toInt()
         }
        2 -> {
            dynamicSubscriptionScreenMessageLong = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("dynamicSubscriptionScreenMessageLong",
                "dynamicSubscriptionScreenMessageLong", reader)

            mask = mask and 0xfffffffb.toInt()
         }
        3 -> {
            dynamicSubscriptionScreenMessagePoints = listOfStringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("dynamicSubscriptionScreenMessagePoints",
                "dynamicSubscriptionScreenMessagePoints", reader)

            mask = mask and 0xfffffff7.toInt()
         }
        4 -> {
            dynamicSubscriptionScreenMessageCarousel = listOfStringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("dynamicSubscriptionScreenMessageCarousel",
                "dynamicSubscriptionScreenMessageCarousel", reader)

            mask = mask and 0xffffffef.toInt()
         }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with its low five bits cleared, so all five keys were read; JSON holding
    // only isUnlimitedEligible leaves mask at 0xfffffffe, so the other four properties take their
    // declared defaults on the reflective path.
    if (mask == 0xffffffe0.toInt()) {
      // The casts hold because each bit was cleared only after a non-null value was stored.
      return UnlimitedPlanConfig(
          isUnlimitedEligible = isUnlimitedEligible as Boolean,
          dynamicSubscriptionScreenConfig = dynamicSubscriptionScreenConfig as List<Int>,
          dynamicSubscriptionScreenMessageLong = dynamicSubscriptionScreenMessageLong as String,
          dynamicSubscriptionScreenMessagePoints = dynamicSubscriptionScreenMessagePoints as List<String>,
          dynamicSubscriptionScreenMessageCarousel = dynamicSubscriptionScreenMessageCarousel as List<String>
      )
    }
    // The types list the five properties, then the Int mask and Moshi's constructor marker; they
    // must match the primary constructor or the lookup throws NoSuchMethodException.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?: UnlimitedPlanConfig::class.java.getDeclaredConstructor(
        Boolean::class.javaPrimitiveType,
        List::class.java,
        String::class.java,
        List::class.java,
        List::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { this.constructorRef = it }
    // Null list and string arguments are ignored for parameters whose mask bit is set; the
    // trailing null fills the marker slot.
    return localConstructor.newInstance(
        isUnlimitedEligible,
        dynamicSubscriptionScreenConfig,
        dynamicSubscriptionScreenMessageLong,
        dynamicSubscriptionScreenMessagePoints,
        dynamicSubscriptionScreenMessageCarousel,
        mask,
        null)
  }

  /**
   * Throws on null input, and otherwise writes all five keys even when they hold default values.
   */
  override fun toJson(writer: JsonWriter, value_: UnlimitedPlanConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isUnlimitedEligible")
    booleanAdapter.toJson(writer, value_.isUnlimitedEligible)
    writer.name("dynamicSubscriptionScreenConfig")
    listOfIntAdapter.toJson(writer, value_.dynamicSubscriptionScreenConfig)
    writer.name("dynamicSubscriptionScreenMessageLong")
    stringAdapter.toJson(writer, value_.dynamicSubscriptionScreenMessageLong)
    writer.name("dynamicSubscriptionScreenMessagePoints")
    listOfStringAdapter.toJson(writer, value_.dynamicSubscriptionScreenMessagePoints)
    writer.name("dynamicSubscriptionScreenMessageCarousel")
    listOfStringAdapter.toJson(writer, value_.dynamicSubscriptionScreenMessageCarousel)
    writer.endObject()
  }
}
