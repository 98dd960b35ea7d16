/*
 * Wraps one XML element as a mutable tree node that holds its name, its attributes as strings, its
 * concatenated text and its child nodes in document order. A public string constructor builds the
 * whole tree by recursive pull parsing, and toXmlString walks the same tree back into an XML
 * document. Parcelling reuses both paths: writeToParcel stores the serialized XML string, and
 * CREATOR parses it again. Typed getters and setters turn every attribute value to and from a
 * string, and they treat the literal "null" as a missing value.
 */
package com.renrino.phonerengine

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.util.Xml
import api.core.ApiException
import app.extensions.ifNotEmpty
import java.io.StringReader
import java.io.StringWriter
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

/**
 * Iterating a node yields only its direct children, in the order they were parsed or added.
 */
class PhonerObject() : Iterable<PhonerObject>, Parcelable {
  var nodeName: String? = null
    private set

  var text: String = ""
    private set


  /**
   * Values may be null only through setString; writeNode skips null values, so those attributes
   * are not written to XML.
   */
  private val attributes = HashMap<String, String?>()
  private val subNodes = ArrayList<PhonerObject>()
  private fun putAttribute(name: String, value: String) { attributes.put(name, value) }
  private fun addChild(node: PhonerObject) { subNodes.add(node) }

  /**
   * Only "true"/"1" and "false"/"0" are recognised, so an unrecognised value such as "yes" gives
   * false even when defaultValue is true; a missing key or "null" gives defaultValue.
   */
  fun getBoolean(name: String, defaultValue: Boolean = false): Boolean {
    return attributes.get(name)?.let {
      when (it) {
        "null" -> defaultValue
        "true" -> true
        "1" -> true
        "false" -> false
        "0" -> false
        else -> false
      }
    } ?: defaultValue
  }

  /**
   * A value that does not parse as an Int, such as "12.5" or "abc", gives defaultValue, the same
   * as a missing key or "null".
   */
  fun getInt(name: String, defaultValue: Int): Int {
    return attributes.get(name)?.let {
      when (it) {
        "null" -> defaultValue
        else -> kotlin.runCatching { it.toInt() }.getOrNull() ?: defaultValue
      }
    } ?: defaultValue
  }

  fun getLong(name: String, defaultValue: Long): Long {
    return attributes.get(name)?.let {
      when (it) {
        "null" -> defaultValue
        else -> kotlin.runCatching { it.toLong() }.getOrNull() ?: defaultValue
      }
    } ?: defaultValue
  }

  /**
   * Because "null" maps to defaultValue, an attribute whose real text is "null" can never be read
   * back as that text.
   */
  fun getString(name: String, defaultValue: String = ""): String {
    return attributes.get(name)?.let {
      when (it) {
        "null" -> defaultValue
        else -> it
      }
    } ?: defaultValue
  }

  fun setBoolean(name: String, value: Boolean) { putAttribute(name, if (value) "true" else "false") }
  fun setInt(name: String, value: Int) { putAttribute(name, value.toString()) }
  fun setLong(name: String, value: Long) { putAttribute(name, value.toString()) }
  /**
   * Unlike the other setters, this stores the value as given, including null.
   */
  fun setString(name: String, value: String?) { attributes.put(name, value) }

  val childCount: Int get() = subNodes.size
  @Throws(IndexOutOfBoundsException::class)
  fun getChildAt(index: Int): PhonerObject = subNodes[index]
  fun getChildOrNull(index: Int): PhonerObject? = subNodes.getOrNull(index)
  fun removeChildAt(index: Int) { subNodes.removeAt(index) }

  override fun iterator(): Iterator<PhonerObject> = subNodes.iterator()

  @Throws(Exception::class)
  private constructor(parser: XmlPullParser) : this() {
    parseNode(parser)
  }

  /**
   * Any failure while parsing, including null or empty input, is rethrown as an ApiException with
   * code XML_PARSE_ERROR.
   */
  @Throws(ApiException::class)
  constructor(response: String?) : this() {
    val parser = Xml.newPullParser()
    try {
      // With namespace processing off, prefixed names such as "a:b" are kept whole as node and
      // attribute names.
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
      parser.setInput(StringReader(response))
      // This skips the prolog and whitespace so that the parser stands on the root START_TAG,
      // which parseNode requires.
      parser.nextTag()
      parseNode(parser)
    } catch (e: Exception) {
      throw ApiException("XML_PARSE_ERROR", e.message)
    }
  }

  @Throws(ApiException::class)
  constructor(parcel: Parcel) : this(parcel.readString())

  companion object CREATOR : Parcelable.Creator<PhonerObject> {
    override fun createFromParcel(parcel: Parcel): PhonerObject {
      // If the stored XML cannot be parsed, an empty node with a null nodeName is returned instead
      // of failing the unparcel.
      return try {
        PhonerObject(parcel)
      } catch (e: ApiException) {
        PhonerObject()
      }
    }

    override fun newArray(size: Int): Array<PhonerObject?> {
      return arrayOfNulls(size)
    }
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The whole subtree travels as one string; if toXmlString fails it writes "", which reads back
    // as an empty node.
    parcel.writeString(toXmlString())
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * This must be entered on a START_TAG, and it returns once that element's END_TAG is reached, so
   * each recursive call consumes exactly one element.
   */
  @Throws(Exception::class)
  private fun parseNode(parser: XmlPullParser){
    if (parser.eventType != XmlPullParser.START_TAG) throw Exception("Start tag expected")
    nodeName = parser.name
    for (i in 0 until parser.attributeCount) {
      val name = parser.getAttributeName(i)
      val value = parser.getAttributeValue(i)
      putAttribute(name, value)
    }

    while (parser.next() != XmlPullParser.END_TAG) {
      if (parser.eventType == XmlPullParser.START_TAG) {
        // The child constructor consumes the child's whole subtree, including its END_TAG, so this
        // loop only ever stops on this node's own END_TAG.
        addChild(PhonerObject(parser))
      } else if (parser.eventType == XmlPullParser.TEXT) {
        // Text segments split by child elements are joined into one string, so their positions
        // between the children are lost.
        text += parser.text
      }
    }
  }

  @Throws(Exception::class)
  private fun writeNode(serializer: XmlSerializer) {
    serializer.startTag(null, nodeName)
    // HashMap iteration order is unspecified, so the attribute order in the output can differ from
    // the parsed input.
    for (i in attributes) {
      val value: String? = i.value
      if (value != null)
        try {
          // NUL characters are stripped from attribute values before writing
          serializer.attribute(null, i.key, value.replace("\u0000",""))
        }
        catch (e: Exception)
        {
          // A failing attribute is logged and skipped, and the rest of the element is still
          // written.
          Log.d("error ", "Error serializing")
        }

    }
    // All text is written before any child, so "<a>x<b/>y</a>" round-trips as "<a>xy<b/></a>".
    text.ifNotEmpty { serializer.text(it.toString()) }
    for (node in subNodes) {
      node.writeNode(serializer)
    }
    serializer.endTag(null, nodeName)
  }

  fun toXmlString(): String {
    return try {
      val serializer = Xml.newSerializer()
      val writer = StringWriter()

      serializer.setOutput(writer)
      // This sets the declared encoding and standalone="yes" in the XML prolog.
      serializer.startDocument("utf8", true)
      writeNode(serializer)
      serializer.endDocument()
      serializer.flush()

      writer.toString()
    } catch (e: Exception) {
      // On any serializer failure the caller gets an empty string, not an exception.
      e.printStackTrace()
      ""
    }

  }

  /**
   * Only direct children are searched, and the comparison goes through getString with default "",
   * so an attributeValue of "" also matches children that lack the attribute or hold "null".
   */
  fun findNode(
      nodeName: String,
      attributeName: String,
      attributeValue: String
  ): PhonerObject? {
    return subNodes.firstOrNull { it.nodeName == nodeName && it.getString(attributeName) == attributeValue }
  }

  fun findChild(name: String): PhonerObject? = subNodes.firstOrNull {
    it.nodeName == name
  }

  /**
   * This is the throwing form of findChild, for callers that treat a missing child as an API error
   * with code CANNOT_FIND_NODE.
   */
  @Throws(ApiException::class)
  fun getChild(name: String): PhonerObject = findChild(name) ?: throw ApiException(
      "CANNOT_FIND_NODE", "Cannot find node $name"
  )

  /**
   * Only the first child that matches is removed; later matches stay.
   */
  fun removeChildIf(predicate: (PhonerObject) -> Boolean) {
    val index = subNodes.indexOfFirst(predicate)
    if (index != -1)
      removeChildAt(index)
  }
}
