package ai.grazie.docs.position

import ai.grazie.docs.Document
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.visitor.NodeVisitorWithRanges
import ai.grazie.text.TextRange
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.IntArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Represents a range within a document, defined by a starting and an ending position.
 */
@Serializable
data class DocumentRange(
  /** The start position of the range. */
  val start: DocumentPosition,
  /** The end position of the range. */
  val endExclusive: DocumentPosition
) {
  /** The length of the range */
  val length: Int = endExclusive.i - start.i

  /** Returns `true` if this range includes no positions. */
  fun isEmpty(): Boolean = length <= 0

  /** Returns `true` if this range includes any positions. */
  fun isNotEmpty(): Boolean = !isEmpty()

  /** Shifts both the start and end of this range by the given value. */
  fun shift(value: Int): DocumentRange = DocumentRange(start.shift(value), endExclusive.shift(value))

  /**
   * Calculates the minimum distance between this range and another. If the ranges intersect, the distance is 0.
   */
  fun distance(other: DocumentRange): Int = when {
    // Strict comparison: ranges that only touch, like [2,5) and [5,9), get 0 here, though
    // intersects() is false for them.
    other.endExclusive < start -> start.i - other.endExclusive.i
    // This [2,5) before other [10,15) gives 10 - 5 = 5.
    endExclusive < other.start -> other.start.i - endExclusive.i
    else -> 0
  }

  /** Checks if this range contains a specific position. */
  fun contains(position: DocumentPosition): Boolean = start <= position && position < endExclusive

  /** Checks if this range fully contains another range. */
  fun contains(range: DocumentRange): Boolean = range.start >= start && range.endExclusive <= endExclusive

  /** Checks if this range intersects with another. */
  fun intersects(other: DocumentRange): Boolean = endExclusive > other.start && other.endExclusive > start

  /** Returns the intersection of this range with another. */
  fun intersect(other: DocumentRange): DocumentRange = DocumentRange(maxOf(start, other.start), minOf(endExclusive, other.endExclusive))
  
  /** Converts this DocumentRange to a TextRange, representing the range in text coordinates. */
  fun toTextRange(): TextRange = TextRange(start.i, endExclusive.i)

  companion object {
    // Writes the range as a bare int array [start, endExclusive] instead of named fields, and is
    // used only where it is chosen explicitly.
    object MinifiedSerializer : KSerializer<DocumentRange> {
      override val descriptor: SerialDescriptor = IntArraySerializer().descriptor

      override fun deserialize(decoder: Decoder): DocumentRange {
        val array = decoder.decodeSerializableValue(IntArraySerializer())
        // Reads only the first two elements; a shorter array throws, and start is not checked
        // against endExclusive.
        return DocumentRange(DocumentPosition(array[0]), DocumentPosition(array[1]))
      }

      override fun serialize(encoder: Encoder, value: DocumentRange) {
        encoder.encodeSerializableValue(IntArraySerializer(), intArrayOf(value.start.i, value.endExclusive.i))
      }
    }

    /**
     * Finds the range of a specific node in a document.
     */
    public fun of(document: Document, toFindNode: DocumentNode): DocumentRange? {
      // Walks every node in visitor order and returns the range of the first one equal to
      // toFindNode by ==, or null.
      return NodeVisitorWithRanges.sequence<DocumentNode>(document).find { it.first == toFindNode }?.second
    }
  }
}
