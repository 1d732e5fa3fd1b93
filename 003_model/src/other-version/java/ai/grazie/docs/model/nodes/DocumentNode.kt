/*
 * Root of the document model, a data class whose JSON form is written and read by a hand-written
 * serializer. Decoding turns the whole JSON element into a node through deserializeNode and keeps
 * it only if that node is a DocumentNode. Encoding writes the element returned by the node's
 * serialize(). Any format other than JSON is refused before any work is done.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.enums.NodeType
import ai.grazie.docs.node.RootDocumentNode
import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.jsonObject

@Serializable(with = DocumentNode.Serializer::class)
internal data class DocumentNode(
    val name: String,
    val model_version: Int = 1,
    override val children: List<BlockNode> = emptyList()
) : Node, RootDocumentNode {
    override val type: NodeType = NodeType.DOCUMENT

    // JSON only
    internal object Serializer : KSerializer<DocumentNode> {
        // Only used to provide the descriptor
        @Serializable
        data class Surrogate(
            @Contextual val content: Any
        )

        /**
         * Borrowed from Surrogate so the serializer has a descriptor, but the methods below never
         * encode through it.
         */
        override val descriptor: SerialDescriptor = Surrogate.serializer().descriptor

        override fun deserialize(decoder: Decoder): DocumentNode {
            require(decoder is JsonDecoder) { "DocumentNode is serializable in JSON only" }
            val document = deserializeNode(decoder.decodeJsonElement().jsonObject)
            // deserializeNode can return any node kind, so a JSON object of another type is
            // rejected here.
            require(document is DocumentNode) { "The top-level object of json should be DocumentNode" }
            return document
        }

        override fun serialize(encoder: Encoder, value: DocumentNode) {
            require(encoder is JsonEncoder) { "DocumentNode is serializable in JSON only" }
            encoder.encodeJsonElement(value.serialize())
        }
    }
}
