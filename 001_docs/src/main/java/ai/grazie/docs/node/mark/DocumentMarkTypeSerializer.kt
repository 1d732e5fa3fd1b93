/*
 * Writes a mark type as its bare integer id. It reads the id back by looking it up under the
 * document type of the SerializersModuleContext in the decoder's module.
 */
package ai.grazie.docs.node.mark

import ai.grazie.docs.SerializersModuleContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DocumentMarkTypeSerializer : KSerializer<DocumentMarkType<*>> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("type", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): DocumentMarkType<*> {
        val context = SerializersModuleContext[decoder.serializersModule]
            ?: error("SerializersModuleContext not specified during serialization")
        // An id with no type registered for that document type throws rather than returning null.
        val markTypeID = decoder.decodeInt()
        return DocumentMarkType.find(context.documentType, markTypeID)
            ?: error("Document mark with id $markTypeID not found")
    }

    /**
     * Writing needs no context, because only the id is stored.
     */
    override fun serialize(encoder: Encoder, value: DocumentMarkType<*>) {
        encoder.encodeInt(value.id)
    }
}
