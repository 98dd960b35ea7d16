/*
 * Presents several byte arrays as one ByteString without joining them, using directory to map a
 * logical position to an array and an index inside it. The parent is built over an empty array, so
 * every method that needs bytes takes one of two paths. Encoding, lowercasing, toString and
 * serialization copy the segments into one flat array and delegate to a plain ByteString. Digest,
 * hashing, byte access, writing to a Buffer and comparison walk the segments directly. For
 * segments contributing 3 and 5 bytes, directory holds [3, 8, startInArray0, startInArray1] and
 * the size is 8.
 */
package okio

import segments.segment
import java.security.MessageDigest

internal class SegmentedByteString(
  @Transient val segments: Array<ByteArray>,
  /**
   * The first [segments].size entries are each segment's end offset in the byte string; the
   * remaining entries are each segment's start position in its array in [segments].
   */
  @Transient val directory: IntArray,
) : ByteString(ByteString.EMPTY.internalArray()) {
  override fun base64(): String = toByteString().base64()

  override fun hex(): String = toByteString().hex()

  override fun toAsciiLowercase(): ByteString = toByteString().toAsciiLowercase()

  /**
   * Feeds each segment's slice to the digest in order. Each slice starts at directory[length + s],
   * and its length is its end offset minus the previous segment's end offset.
   */
  override fun digest(algorithm: String): ByteString {
    val messageDigest = MessageDigest.getInstance(algorithm)
    var s = 0
    val length = segments.size
    var segmentOffset = 0
    while (s < length) {
      val segmentPos = directory[length + s]
      val nextSegmentOffset = directory[s]
      messageDigest.update(segments[s], segmentPos, nextSegmentOffset - segmentOffset)
      segmentOffset = nextSegmentOffset
      s++
    }
    val digestBytes = messageDigest.digest()
    return ByteString(digestBytes)
  }

  /**
   * Returns a fresh flattened copy on each call, because the inherited array is empty.
   */
  override fun internalArray(): ByteArray = toByteArray()

  override fun getSize(): Int = directory[segments.size - 1]

  /**
   * With directory [3, 8, 10, 0] and pos 5, segment(pos) is used as index 1, whose bytes start at
   * offset 3, so the byte read is segments[1][0 + 2].
   */
  override fun internalGet(pos: Int): Byte {
    checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
    val s = segment(pos)
    val segmentOffset = if (s == 0) 0 else directory[s - 1]
    val segmentPos = directory[segments.size + s]
    return segments[s][segmentPos + (pos - segmentOffset)]
  }

  /**
   * The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
   * string whose hash really is 0 is rehashed on each call.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result != 0) return result

    result = 1
    var s = 0
    val length = segments.size
    var segmentOffset = 0
    while (s < length) {
      val segmentPos = directory[length + s]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]

      // Bytes are folded in order across all segments, so the value depends only on the content,
      // not on how it is split.
      for (i in segmentPos..<(segmentPos + (nextSegmentOffset - segmentOffset))) {
        result = 31 * result + segment[i]
      }

      s++
      segmentOffset = nextSegmentOffset
    }
    hashCode = result
    return result
  }

  /**
   * Returns a copy as a non-segmented byte string.
   */
  private fun toByteString(): ByteString = ByteString(toByteArray())

  override fun toByteArray(): ByteArray {
    val result = ByteArray(size)
    var resultPos = 0
    var s = 0
    val length = segments.size
    var segmentOffset = 0
    while (s < length) {
      val segmentPos = directory[length + s]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]
      segment.copyInto(
        destination = result,
        destinationOffset = resultPos,
        startIndex = segmentPos,
        endIndex = (segmentPos + (nextSegmentOffset - segmentOffset)),
      )
      resultPos += nextSegmentOffset - segmentOffset
      s++
      segmentOffset = nextSegmentOffset
    }
    return result
  }

  override fun base64Url(): String = toByteString().base64Url()

  /**
   * Appends the range to buffer as Segments built over the existing arrays, one per segment
   * touched, each cut to the part inside [offset, offset + byteCount). Ranges are not checked
   * here, and the buffer's size is raised once at the end.
   */
  override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
    var offset = offset
    val endIndex: Int = offset + byteCount
    var index = segment(offset)
    while (offset < endIndex) {
      val s = if (index == 0) 0 else directory[index - 1]
      val segmentSize = directory[index] - s
      val segmentPos = directory[segments.size + index]

      val segmentOffset = offset - s
      val useable = minOf(endIndex, s + segmentSize) - offset
      val segmentStart = segmentPos + segmentOffset
      val segment = Segment(segments[index], segmentStart, segmentStart + useable, true, false)

      val head = buffer.head
      // An empty buffer gets a circular list of this single segment; otherwise the new segment is
      // pushed after the current tail, head.prev.
      if (head == null) {
        segment.prev = segment
        segment.next = segment.prev
        buffer.head = segment.next
      } else {
        head.prev!!.push(segment)
      }
      offset += useable
      index++
    }
    buffer.size += byteCount
  }

  /**
   * Only this string's range is checked here; bounds on other are left to its own rangeEquals.
   * With directory [3, 8, ...], offset 2 and byteCount 4, the first pass compares 1 byte from
   * segment 0 and the second compares 3 bytes from segment 1.
   */
  override fun rangeEquals(offset: Int, other: ByteString, otherOffset: Int, byteCount: Int): Boolean {
    var offset = offset
    var otherOffset = otherOffset
    if (offset < 0 || offset > size - byteCount) return false

    val endIndex = offset + byteCount
    var index = segment(offset)
    while (offset < endIndex) {
      val s = if (index == 0) 0 else directory[index - 1]
      val segmentSize = directory[index] - s
      val segmentPos = directory[segments.size + index]

      val segmentOffset = offset - s
      val useable = minOf(endIndex, s + segmentSize) - offset
      if (!other.rangeEquals(
          otherOffset,
          segments[index],
          segmentPos + segmentOffset,
          useable
        )
      ) {
        return false
      }
      otherOffset += useable
      offset += useable
      index++
    }
    return true
  }

  override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
    var offset = offset
    var otherOffset = otherOffset
    // Both ranges are checked up front, so each slice passed to arrayRangeEquals lies within both
    // arrays.
    if (offset < 0 ||
      offset > size - byteCount ||
      otherOffset < 0 ||
      otherOffset > other.size - byteCount
    ) {
      return false
    }

    val endIndex = offset + byteCount
    var index = segment(offset)
    while (offset < endIndex) {
      val s = if (index == 0) 0 else directory[index - 1]
      val segmentSize = directory[index] - s
      val segmentPos = directory[segments.size + index]

      val segmentOffset = offset - s
      val useable = minOf(endIndex, s + segmentSize) - offset
      if (!arrayRangeEquals(
          segments[index],
          segmentPos + segmentOffset,
          other,
          otherOffset,
          useable,
        )
      ) {
        return false
      }
      otherOffset += useable
      offset += useable
      index++
    }
    return true
  }

  /**
   * Matches any ByteString of equal size and content, whether segmented or flat.
   */
  override fun equals(other: Any?): Boolean = when {
    other === this -> true
    other is ByteString &&
      other.size == size &&
      rangeEquals(0, other, 0, size) -> true
    else -> false
  }

  override fun toString(): String = toByteString().toString()

  // Java serialization writes a plain, non-segmented copy instead.
  private fun writeReplace(): Any = toByteString()
}
