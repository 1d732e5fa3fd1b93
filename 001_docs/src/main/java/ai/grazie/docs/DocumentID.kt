/*
 * Wraps a UUID as a document identifier and gives it two serial forms: a public string form built
 * from the UUID text, and an internal compact form that packs the UUID bytes into big-endian
 * longs. The compact form reuses the string form's serial name, so both describe the same type.
 */
package ai.grazie.docs

import ai.grazie.utils.mpp.UUID
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongArraySerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = DocumentID.Serializer::class)
public data class DocumentID(val id: UUID) {
  object Serializer : KSerializer<DocumentID> {
    override val descriptor: SerialDescriptor
      get() = PrimitiveSerialDescriptor("DocumentID", PrimitiveKind.STRING)

    /**
     * Reads the text written by serialize and rebuilds the UUID from it, so the two methods must
     * stay symmetric.
     */
    override fun deserialize(decoder: Decoder) = DocumentID(UUID.ofText(decoder.decodeString()))

    override fun serialize(encoder: Encoder, value: DocumentID) {
      encoder.encodeString(value.id.text)
    }
  }

  /** Encodes the UUID bytes as an array of big-endian longs. */
  @OptIn(ExperimentalSerializationApi::class)
  internal object MinifiedSerializer : KSerializer<DocumentID> {
    override val descriptor: SerialDescriptor
      get() = SerialDescriptor(Serializer.descriptor.serialName, LongArraySerializer().descriptor)

    override fun deserialize(decoder: Decoder): DocumentID {
      val longs = decoder.decodeSerializableValue(LongArraySerializer())
      val uuidBytes = longs.flatMap { Util.longToBytes(it) }.toByteArray()
      return DocumentID(UUID.ofBytes(uuidBytes))
    }

    override fun serialize(encoder: Encoder, value: DocumentID) {
      // Each group of eight bytes becomes one long, so 16 bytes give two longs; deserialize
      // expands each long back to eight bytes in the same order.
      val longsArray = value.id.bytes.toList().chunked(8) { Util.bytesToLong(it) }.toLongArray()
      encoder.encodeSerializableValue(LongArraySerializer(), longsArray)
    }

    private object Util {
      fun longToBytes(l: Long): List<Byte> {
        // Shifts by 56 down to 0 bits, so the first byte is the most significant; for example,
        // 0x0102 yields six zero bytes, then 1, then 2.
        return (0..7).reversed()
          .map { l shr (it * 8) }
          .map { it.toByte() }
      }

      fun bytesToLong(bytes: List<Byte>): Long {
        // Masking with 0xff stops sign extension, so byte -1 becomes 255 rather than a long with
        // all bits set.
        return bytes.map { it.toLong() and 0xff }
          .mapIndexed { i, v -> v shl ((7 - i) * 8) }
          .reduce { acc, v -> acc or v }
      }
    }
  }

  /**
   * Built once at construction as a single-element array holding the UUID text.
   */
  val path: Array<String> = arrayOf(id.text)

  override fun toString(): String = id.text
}
