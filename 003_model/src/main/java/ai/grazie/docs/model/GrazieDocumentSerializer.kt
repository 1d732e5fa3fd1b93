/*
 * Reads and writes a RootNode only through JSON. Each call builds a Json copied from the caller's
 * configuration but using grazieDocumentSerializersModule, and routes the node through a
 * JsonElement with RootNode's generated serializer. The descriptor is borrowed from that
 * serializer as well.
 */
package ai.grazie.docs.model

import ai.grazie.docs.model.nodes.RootNode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

internal object GrazieDocumentSerializer : KSerializer<RootNode> {
    override val descriptor: SerialDescriptor = RootNode.serializer().descriptor

    override fun deserialize(decoder: Decoder): RootNode {
        // require throws IllegalArgumentException for any non-JSON decoder; encoding has the same
        // guard.
        require(decoder is JsonDecoder) { "JSON support only" }

        // The builder overrides the inherited serializersModule, so the caller's own module is not
        // used for the content.
        val format = Json(from = decoder.json) {
            serializersModule = grazieDocumentSerializersModule
        }

        // Decode through a format that carries the document serializers module
        return format.decodeFromJsonElement(RootNode.serializer(), decoder.decodeJsonElement())
    }

    override fun serialize(encoder: Encoder, value: RootNode) {
        require(encoder is JsonEncoder) { "JSON support only" }

        val format = Json(from = encoder.json) {
            serializersModule = grazieDocumentSerializersModule
        }

        // The tree is encoded to an element first, then written as one value where this field
        // sits.
        encoder.encodeJsonElement(format.encodeToJsonElement(RootNode.serializer(), value))
    }
}
