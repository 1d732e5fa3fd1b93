// Stand-in for the maker's multiplatform UUID (ai.grazie.utils.mpp), which no registry here serves.
// It wraps java.util.UUID and serializes as its text form.
package ai.grazie.utils.mpp

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.nio.ByteBuffer

@Serializable(with = UUID.Serializer::class)
data class UUID private constructor(private val uuid: java.util.UUID) {
    val text: String get() = uuid.toString()

    /** The 16 bytes, most significant first. */
    val bytes: ByteArray
        get() = ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array()

    companion object {
        fun ofText(text: String): UUID = UUID(java.util.UUID.fromString(text))

        fun ofBytes(bytes: ByteArray): UUID {
            require(bytes.size == 16) { "UUID needs 16 bytes, got ${bytes.size}" }
            val buffer = ByteBuffer.wrap(bytes)
            return UUID(java.util.UUID(buffer.long, buffer.long))
        }
    }

    object Serializer : KSerializer<UUID> {
        override val descriptor = PrimitiveSerialDescriptor("ai.grazie.utils.mpp.UUID", PrimitiveKind.STRING)
        override fun deserialize(decoder: Decoder): UUID = ofText(decoder.decodeString())
        override fun serialize(encoder: Encoder, value: UUID) = encoder.encodeString(value.text)
    }
}
