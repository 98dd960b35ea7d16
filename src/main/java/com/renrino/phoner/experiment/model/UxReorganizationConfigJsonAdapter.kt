/*
 * Reads and writes UxReorganizationConfig as a JSON object by hand. It maps the keys contacts,
 * recents and account to the three Boolean fields through one shared Boolean adapter. fromJson
 * collects each field into a nullable local and then builds the object, so absent keys fall back
 * to the same defaults as the data class.
 */
package com.renrino.phoner.experiment.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UxReorganizationConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UxReorganizationConfig>() {
  /**
   * The index order here fixes what selectName returns: 0 is contacts, 1 is recents, 2 is account,
   * and -1 is any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contacts", "recents", "account")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "showContactsTab")

  override fun toString(): String = "GeneratedJsonAdapter(UxReorganizationConfig)"

  override fun fromJson(reader: JsonReader): UxReorganizationConfig {
    // Null here means the key never appeared, because an explicit JSON null throws instead, so
    // null always selects the default below. A repeated key overwrites its local, so the last
    // value wins.
    var showContactsTab: Boolean? = null
    var showRecentsTab: Boolean? = null
    var showNewAccountsTab: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // contacts
          showContactsTab = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showContactsTab", "contacts", reader)
        }
        1 -> {
          // recents
          showRecentsTab = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showRecentsTab", "recents", reader)
        }
        2 -> {
          // account
          showNewAccountsTab = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showNewAccountsTab", "account", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UxReorganizationConfig(
        showContactsTab = showContactsTab ?: true,
        showRecentsTab = showRecentsTab ?: false,
        showNewAccountsTab = showNewAccountsTab ?: false,
    )
  }

  override fun toJson(writer: JsonWriter, value: UxReorganizationConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three keys are always written, so reading the output back never depends on the defaults.
    writer.beginObject()
    writer.name("contacts")
    booleanAdapter.toJson(writer, value.showContactsTab)
    writer.name("recents")
    booleanAdapter.toJson(writer, value.showRecentsTab)
    writer.name("account")
    booleanAdapter.toJson(writer, value.showNewAccountsTab)
    writer.endObject()
  }
}
