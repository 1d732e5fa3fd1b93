/*
 * Writes a node type as its bare integer id and reads it back by looking the id up in the
 * registry. The lookup is scoped to the document type taken from the SerializersModuleContext
 * found in the decoder's module.
 */
package ai.grazie.docs.node

import ai.grazie.docs.SerializersModuleContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DocumentNodeTypeSerializer : KSerializer<DocumentNodeType<*>> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("type", PrimitiveKind.INT)

  override fun deserialize(decoder: Decoder): DocumentNodeType<*> {
    // Ids are unique only within a document type, so decoding needs the context to find the right
    // registry entry.
    val context = SerializersModuleContext[decoder.serializersModule]
      ?: error("SerializersModuleContext not specified during serialization")

    val nodeTypeID = decoder.decodeInt()

    return DocumentNodeType.find(context.documentType, nodeTypeID)
      ?: error("Document node with id $nodeTypeID not found")
  }

  override fun serialize(encoder: Encoder, value: DocumentNodeType<*>) {
    // Only the id is written, so the document type must come from the reader's context.
    encoder.encodeInt(value.id)
  }
}
