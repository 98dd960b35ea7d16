/*
 * Reads and writes LimitedSubscriptionPaywallConfig as a JSON object with six fixed keys, passing
 * each value to a nested Moshi adapter for its type. fromJson collects values in local nullable
 * variables and records which keys arrived in a bit mask. It then builds the object through the
 * plain constructor when every key was present, or otherwise through a defaults-aware constructor
 * found by reflection and cached in constructorRef. toJson writes all six keys back in the same
 * fixed order. The nested adapters are created once from the supplied Moshi instance and shared by
 * both directions.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LimitedSubscriptionPaywallConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LimitedSubscriptionPaywallConfig>() {
  /**
   * Each name's position here is the index selectName returns, and fromJson's when branches and
   * mask bits depend on that order, so reordering or inserting a name must be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "dynamicSubscriptionScreenConfig",
      "dynamicSubscriptionScreenMessageLong",
      "dynamicSubscriptionScreenMessagePoints",
      "dynamicSubscriptionScreenMessageCarousel", "dynamicSubscriptionScreenMega",
      "dynamicSubscriptionScreenMegaPoints")


  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "dynamicSubscriptionScreenConfig")


  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "dynamicSubscriptionScreenMessageLong")
  /**
   * Shared by the MessagePoints and MessageCarousel properties, since both are lists of strings.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "dynamicSubscriptionScreenMessagePoints")
  private val megaAdapter: JsonAdapter<DynamicSubscriptionMega> =
      moshi.adapter<DynamicSubscriptionMega>(DynamicSubscriptionMega::class.java, emptySet(),
      "dynamicSubscriptionScreenMega")


  private val listOfMegaPointsAdapter: JsonAdapter<List<DynamicSubscriptionMegaPoints>> =
      moshi.adapter<List<DynamicSubscriptionMegaPoints>>(Types.newParameterizedType(List::class.java,
      DynamicSubscriptionMegaPoints::class.java), emptySet(),
      "dynamicSubscriptionScreenMegaPoints")

  /**
   * Holds the defaults-aware constructor after its first lookup so later partial objects skip
   * getDeclaredConstructor; Volatile makes a value stored by one thread visible to the others.
   */
  @Volatile
  private var constructorRef: Constructor<LimitedSubscriptionPaywallConfig>? = null

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("LimitedSubscriptionPaywallConfig").append(')') }

  /**
   * Throws if a known key carries JSON null, skips unknown keys, and lets the last value win when
   * a key repeats.
   */
  override fun fromJson(reader: JsonReader): LimitedSubscriptionPaywallConfig {
    var dynamicSubscriptionScreenConfig: List<Int>? = null
    var dynamicSubscriptionScreenMessageLong: String? = null
    var dynamicSubscriptionScreenMessagePoints: List<String>? = null
    var dynamicSubscriptionScreenMessageCarousel: List<String>? = null
    var dynamicSubscriptionScreenMega: DynamicSubscriptionMega? = null
    var dynamicSubscriptionScreenMegaPoints: List<DynamicSubscriptionMegaPoints>? = null
    // A set bit marks a parameter that was not read and takes its default value
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not listed there.
      when (reader.selectName(options)) {
        -1 -> { reader.skipName()
            reader.skipValue() }
        0 -> {
            dynamicSubscriptionScreenConfig = listOfIntAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("dynamicSubscriptionScreenConfig",
                "dynamicSubscriptionScreenConfig", reader)

            // Clears bit 0; each branch clears the bit equal to its option index, so bit n stays
            // set only when key n was never read.
            mask = mask and 0xfffffffe.toInt()
         }
        1 -> {
            dynamicSubscriptionScreenMessageLong = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("dynamicSubscriptionScreenMessageLong",
                "dynamicSubscriptionScreenMessageLong", reader)

            mask = mask and 0xfffffffd.toInt()
         }
        2 -> {
            dynamicSubscriptionScreenMessagePoints = listOfStringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("dynamicSubscriptionScreenMessagePoints",
                "dynamicSubscriptionScreenMessagePoints", reader)

            mask = mask and 0xfffffffb.toInt()
         }
        3 -> {
            dynamicSubscriptionScreenMessageCarousel = listOfStringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("dynamicSubscriptionScreenMessageCarousel",
                "dynamicSubscriptionScreenMessageCarousel", reader)

            mask = mask and 0xfffffff7.toInt()
         }
        4 -> {
            dynamicSubscriptionScreenMega = megaAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("dynamicSubscriptionScreenMega",
                "dynamicSubscriptionScreenMega", reader)

            mask = mask and 0xffffffef.toInt()
         }
        5 -> {
            dynamicSubscriptionScreenMegaPoints = listOfMegaPointsAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("dynamicSubscriptionScreenMegaPoints",
                "dynamicSubscriptionScreenMegaPoints", reader)

            mask = mask and 0xffffffdf.toInt()
         }
      }
    }
    reader.endObject()
    // 0xffffffc0 is -1 with its low six bits cleared, reached only when all six keys appeared; an
    // object holding just dynamicSubscriptionScreenConfig and dynamicSubscriptionScreenMega
    // instead leaves mask at 0xffffffee and takes the reflective path below.
    if (mask == 0xffffffc0.toInt()) {
      // Every local is non-null here because its bit was cleared only after a non-null read, so
      // these casts cannot fail.
      return LimitedSubscriptionPaywallConfig(
          dynamicSubscriptionScreenConfig as List<Int>,
          dynamicSubscriptionScreenMessageLong as String,
          dynamicSubscriptionScreenMessagePoints as List<String>,
          dynamicSubscriptionScreenMessageCarousel as List<String>,
          dynamicSubscriptionScreenMega as DynamicSubscriptionMega,
          dynamicSubscriptionScreenMegaPoints as List<DynamicSubscriptionMegaPoints>
      )
    }
    // The parameter types mirror the six properties, followed by an Int mask and Moshi's
    // constructor marker; they must change together with the class's primary constructor or the
    // lookup throws NoSuchMethodException.
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?: LimitedSubscriptionPaywallConfig::class.java.getDeclaredConstructor(
        List::class.java,
        String::class.java,
        List::class.java,
        List::class.java,
        DynamicSubscriptionMega::class.java,
        List::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
    ).also { this.constructorRef = it }
    // Parameters whose mask bit is still set arrive as null and take their declared default inside
    // the constructor; the final null fills the marker slot.
    return localConstructor.newInstance(
        dynamicSubscriptionScreenConfig,
        dynamicSubscriptionScreenMessageLong,
        dynamicSubscriptionScreenMessagePoints,
        dynamicSubscriptionScreenMessageCarousel,
        dynamicSubscriptionScreenMega,
        dynamicSubscriptionScreenMegaPoints,
        mask,
        null)
  }

  /**
   * Writes every property, including those still at their default values, so the output always
   * holds all six keys.
   */
  override fun toJson(writer: JsonWriter, value_: LimitedSubscriptionPaywallConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dynamicSubscriptionScreenConfig")
    listOfIntAdapter.toJson(writer, value_.dynamicSubscriptionScreenConfig)
    writer.name("dynamicSubscriptionScreenMessageLong")
    stringAdapter.toJson(writer, value_.dynamicSubscriptionScreenMessageLong)
    writer.name("dynamicSubscriptionScreenMessagePoints")
    listOfStringAdapter.toJson(writer, value_.dynamicSubscriptionScreenMessagePoints)
    writer.name("dynamicSubscriptionScreenMessageCarousel")
    listOfStringAdapter.toJson(writer, value_.dynamicSubscriptionScreenMessageCarousel)
    writer.name("dynamicSubscriptionScreenMega")
    megaAdapter.toJson(writer, value_.dynamicSubscriptionScreenMega)
    writer.name("dynamicSubscriptionScreenMegaPoints")
    listOfMegaPointsAdapter.toJson(writer, value_.dynamicSubscriptionScreenMegaPoints)
    writer.endObject()
  }
}
