/*
 * Converts CancelSubscriptionOfferConfig to and from a JSON object with twelve named fields. Each
 * field's value type is handled by a Moshi adapter that is looked up once, when the adapter is
 * constructed. Reading matches each key against options, decodes its value with the matching
 * adapter and clears that key's bit in a mask; unknown keys are skipped and explicit nulls are
 * rejected. When every key is present the ordinary constructor is called; otherwise a reflective
 * constructor receives the mask so the class's own defaults fill the missing parameters, and that
 * constructor is cached for later calls. Writing always emits all twelve keys in one fixed order.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only during construction to look up the nested adapters, and it is
 * not kept as a property.
 */
class CancelSubscriptionOfferConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CancelSubscriptionOfferConfig>() {
  /**
   * The position of each name here is the index that selectName returns, and fromJson maps index i
   * both to its branch and to mask bit 1 shl i, so adding or reordering names means updating both
   * places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "discountNotifications", "countdownDurationInSeconds", "dynamicSubscriptionScreenMega",
      "discountSubscriptionButtonText", "dynamicSubscriptionScreenConfig",
      "dynamicSubscriptionScreenConfigV2", "discountHomePageActionCardMessages",
      "dynamicSubscriptionScreenMegaPoints", "dynamicSubscriptionScreenDrawerLabel",
      "dynamicSubscriptionScreenMessageLong", "dynamicSubscriptionScreenMessagePoints",
      "dynamicSubscriptionScreenMessageCarousel")

  /**
   * The list type is built with Types.newParameterizedType so that Moshi resolves an adapter for
   * the element class rather than for a raw list.
   */
  private val discountNotificationsAdapter: JsonAdapter<List<DiscountNotification>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DiscountNotification::class.java),
      emptySet(), "discountNotifications")

  /**
   * Looked up by the primitive int type, which matches the primitive int parameter that the
   * reflective constructor lookup below expects.
   */
  private val countdownDurationInSecondsAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "countdownDurationInSeconds")

  private val dynamicSubscriptionScreenMegaAdapter: JsonAdapter<DynamicSubscriptionMega> =
      moshi.adapter(DynamicSubscriptionMega::class.java, emptySet(),
      "dynamicSubscriptionScreenMega")

  /**
   * One String adapter serves all three string fields; the name passed here is only the first of
   * them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "discountSubscriptionButtonText")

  /**
   * Shared by dynamicSubscriptionScreenConfig and its V2 counterpart, and keyed on the boxed
   * Integer class because list elements are objects.
   */
  private val listOfIntegerAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "dynamicSubscriptionScreenConfig")

  private val discountHomePageActionCardMessagesAdapter:
      JsonAdapter<List<DiscountHomePageActionCardMessage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      DiscountHomePageActionCardMessage::class.java), emptySet(),
      "discountHomePageActionCardMessages")

  private val dynamicSubscriptionScreenMegaPointsAdapter:
      JsonAdapter<List<DynamicSubscriptionMegaPoints>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      DynamicSubscriptionMegaPoints::class.java), emptySet(),
      "dynamicSubscriptionScreenMegaPoints")

  /**
   * Shared by the message points and carousel fields.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "dynamicSubscriptionScreenMessagePoints")

  /**
   * Holds the mask-taking constructor after its first lookup. It is volatile so a constructor
   * stored by one thread is seen by others, and concurrent first calls at worst each look it up.
   */
  @Volatile
  private var cachedConstructor: Constructor<CancelSubscriptionOfferConfig>? = null

  /**
   * Each local starts null (the countdown starts at 0) and is set only when its key appears, so a
   * local holds a decoded value exactly when its mask bit has been cleared.
   */
  override fun fromJson(reader: JsonReader): CancelSubscriptionOfferConfig {
    var discountNotifications: List<DiscountNotification>? = null
    // Starts at 0 rather than null because it goes to a primitive int parameter of the reflective
    // constructor, where a null could not be unboxed. When the key is absent, the set mask bit
    // makes the class default replace this 0.
    var countdownDurationInSeconds: Int? = 0
    var dynamicSubscriptionScreenMega: DynamicSubscriptionMega? = null
    var discountSubscriptionButtonText: String? = null
    var dynamicSubscriptionScreenConfig: List<Int>? = null
    var dynamicSubscriptionScreenConfigV2: List<Int>? = null
    var discountHomePageActionCardMessages: List<DiscountHomePageActionCardMessage>? = null
    var dynamicSubscriptionScreenMegaPoints: List<DynamicSubscriptionMegaPoints>? = null
    var dynamicSubscriptionScreenDrawerLabel: String? = null
    var dynamicSubscriptionScreenMessageLong: String? = null
    var dynamicSubscriptionScreenMessagePoints: List<String>? = null
    var dynamicSubscriptionScreenMessageCarousel: List<String>? = null
    // All 32 bits start set, and each key read clears its own bit, so any bit still set marks a
    // parameter that needs its default. A key repeated in the JSON just overwrites the local, and
    // clearing its bit again changes nothing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null here throws the exception built by Util.unexpectedNull instead
          // of falling back to the default, and every branch below does the same.
          discountNotifications = discountNotificationsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("discountNotifications", "discountNotifications",
              reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          countdownDurationInSeconds = countdownDurationInSecondsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("countdownDurationInSeconds", "countdownDurationInSeconds",
              reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          dynamicSubscriptionScreenMega = dynamicSubscriptionScreenMegaAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dynamicSubscriptionScreenMega",
              "dynamicSubscriptionScreenMega", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          discountSubscriptionButtonText = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("discountSubscriptionButtonText",
              "discountSubscriptionButtonText", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          dynamicSubscriptionScreenConfig = listOfIntegerAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dynamicSubscriptionScreenConfig",
              "dynamicSubscriptionScreenConfig", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          dynamicSubscriptionScreenConfigV2 = listOfIntegerAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dynamicSubscriptionScreenConfigV2",
              "dynamicSubscriptionScreenConfigV2", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          discountHomePageActionCardMessages =
              discountHomePageActionCardMessagesAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("discountHomePageActionCardMessages",
              "discountHomePageActionCardMessages", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          dynamicSubscriptionScreenMegaPoints =
              dynamicSubscriptionScreenMegaPointsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("dynamicSubscriptionScreenMegaPoints",
              "dynamicSubscriptionScreenMegaPoints", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          dynamicSubscriptionScreenDrawerLabel = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dynamicSubscriptionScreenDrawerLabel",
              "dynamicSubscriptionScreenDrawerLabel", reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          dynamicSubscriptionScreenMessageLong = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dynamicSubscriptionScreenMessageLong",
              "dynamicSubscriptionScreenMessageLong", reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          dynamicSubscriptionScreenMessagePoints = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dynamicSubscriptionScreenMessagePoints",
              "dynamicSubscriptionScreenMessagePoints", reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          dynamicSubscriptionScreenMessageCarousel = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dynamicSubscriptionScreenMessageCarousel",
              "dynamicSubscriptionScreenMessageCarousel", reader)
          mask0 = mask0 and 0x800.inv()
        }
        -1 -> {
          // selectName returns -1 without consuming an unmatched name, so the name and then its
          // whole value must be skipped to leave the reader at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This equals -4096 only when all twelve low bits were cleared, meaning every key was present.
    // For example, a body with just discountNotifications and countdownDurationInSeconds leaves
    // mask0 at 0xfffffffc and takes the reflective path.
    if (mask0 == 0xfffff000.toInt()) {
      // The casts cannot fail here, because every local was given a non-null value on this path;
      // they are unchecked only because of the list generics.
      @Suppress("UNCHECKED_CAST")
      return CancelSubscriptionOfferConfig(
          discountNotifications = discountNotifications as List<DiscountNotification>,
          countdownDurationInSeconds = countdownDurationInSeconds!!,
          dynamicSubscriptionScreenMega = dynamicSubscriptionScreenMega as DynamicSubscriptionMega,
          discountSubscriptionButtonText = discountSubscriptionButtonText as String,
          dynamicSubscriptionScreenConfig = dynamicSubscriptionScreenConfig as List<Int>,
          dynamicSubscriptionScreenConfigV2 = dynamicSubscriptionScreenConfigV2 as List<Int>,
          discountHomePageActionCardMessages =
              discountHomePageActionCardMessages as List<DiscountHomePageActionCardMessage>,
          dynamicSubscriptionScreenMegaPoints =
              dynamicSubscriptionScreenMegaPoints as List<DynamicSubscriptionMegaPoints>,
          dynamicSubscriptionScreenDrawerLabel = dynamicSubscriptionScreenDrawerLabel as String,
          dynamicSubscriptionScreenMessageLong = dynamicSubscriptionScreenMessageLong as String,
          dynamicSubscriptionScreenMessagePoints = dynamicSubscriptionScreenMessagePoints as
              List<String>,
          dynamicSubscriptionScreenMessageCarousel = dynamicSubscriptionScreenMessageCarousel as
              List<String>
      )
    }
    // The volatile field is read once into a local so that the null check and the later use see
    // the same value.
    val localConstructor: Constructor<CancelSubscriptionOfferConfig>? = cachedConstructor
    // The parameter types must mirror the primary constructor in order, followed by the int mask
    // and the marker type that Kotlin's default-argument constructor takes. If the class's
    // properties change without this list being updated, the lookup throws.
    val constructor: Constructor<CancelSubscriptionOfferConfig> =
        localConstructor ?: CancelSubscriptionOfferConfig::class.java.getDeclaredConstructor(
        List::class.java, Int::class.javaPrimitiveType, DynamicSubscriptionMega::class.java,
        String::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
        String::class.java, String::class.java, List::class.java, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        cachedConstructor = it
      }
    // mask0 makes the constructor use the class default for each parameter whose bit is still set,
    // ignoring the null or 0 placeholders passed in those positions; the trailing null fills the
    // marker slot.
    return constructor.newInstance(
        discountNotifications,
        countdownDurationInSeconds,
        dynamicSubscriptionScreenMega,
        discountSubscriptionButtonText,
        dynamicSubscriptionScreenConfig,
        dynamicSubscriptionScreenConfigV2,
        discountHomePageActionCardMessages,
        dynamicSubscriptionScreenMegaPoints,
        dynamicSubscriptionScreenDrawerLabel,
        dynamicSubscriptionScreenMessageLong,
        dynamicSubscriptionScreenMessagePoints,
        dynamicSubscriptionScreenMessageCarousel,
        mask0,
        null
    )
  }

  /**
   * A null value is rejected outright, and nullable values need the nullSafe wrapper named in the
   * message. Every property is written, including ones equal to their defaults, in the same order
   * as options.
   */
  override fun toJson(writer: JsonWriter, `value_`: CancelSubscriptionOfferConfig?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("discountNotifications")
    discountNotificationsAdapter.toJson(writer, `value_`.discountNotifications)
    writer.name("countdownDurationInSeconds")
    countdownDurationInSecondsAdapter.toJson(writer, `value_`.countdownDurationInSeconds)
    writer.name("dynamicSubscriptionScreenMega")
    dynamicSubscriptionScreenMegaAdapter.toJson(writer, `value_`.dynamicSubscriptionScreenMega)
    writer.name("discountSubscriptionButtonText")
    stringAdapter.toJson(writer, `value_`.discountSubscriptionButtonText)
    writer.name("dynamicSubscriptionScreenConfig")
    listOfIntegerAdapter.toJson(writer, `value_`.dynamicSubscriptionScreenConfig)
    writer.name("dynamicSubscriptionScreenConfigV2")
    listOfIntegerAdapter.toJson(writer, `value_`.dynamicSubscriptionScreenConfigV2)
    writer.name("discountHomePageActionCardMessages")
    discountHomePageActionCardMessagesAdapter.toJson(writer,
        `value_`.discountHomePageActionCardMessages)
    writer.name("dynamicSubscriptionScreenMegaPoints")
    dynamicSubscriptionScreenMegaPointsAdapter.toJson(writer,
        `value_`.dynamicSubscriptionScreenMegaPoints)
    writer.name("dynamicSubscriptionScreenDrawerLabel")
    stringAdapter.toJson(writer, `value_`.dynamicSubscriptionScreenDrawerLabel)
    writer.name("dynamicSubscriptionScreenMessageLong")
    stringAdapter.toJson(writer, `value_`.dynamicSubscriptionScreenMessageLong)
    writer.name("dynamicSubscriptionScreenMessagePoints")
    listOfStringAdapter.toJson(writer, `value_`.dynamicSubscriptionScreenMessagePoints)
    writer.name("dynamicSubscriptionScreenMessageCarousel")
    listOfStringAdapter.toJson(writer, `value_`.dynamicSubscriptionScreenMessageCarousel)
    writer.endObject()
  }

  /**
   * The capacity of 51 is exactly the result's length: 21 characters for the prefix, 29 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("CancelSubscriptionOfferConfig").append(')') }
}
