/*
 * Defines a serializable block node for a document header, whose inline children and attributes go
 * through custom serializers. The header level is not a field of its own but is read from the
 * attribute storage under a key marked required. That key writes a HeaderType as a primitive int
 * and reads it back. The Type object registers the node kind together with that key and also acts
 * as the node's serializer by delegating to the generated one.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.model.enums.HeaderType
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNodePolymorphicSerializer
import ai.grazie.docs.node.DocumentNodeType
import ai.grazie.docs.node.DocumentNodeTypeSerializer
import ai.grazie.docs.node.InlineDocumentNode
import ai.grazie.docs.node.attribute.AttributesSerializer
import ai.grazie.docs.node.attribute.DocumentNodeAttributeKey
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
public class HeaderNode(
    override val children: Array<@Serializable(with = DocumentNodePolymorphicSerializer::class) InlineDocumentNode>,
    @Serializable(with = AttributesSerializer::class) override val attributes: DocumentNodeAttributeStorage,
) : BlockDocumentNode() {
    @Required
    @Serializable(with = DocumentNodeTypeSerializer::class)
    override val nodeType: DocumentNodeType<HeaderNode> = Type

    /**
     * Computed on every access from attributes rather than cached, so it always reflects the
     * current storage.
     */
    public val headerType: HeaderType
        get() = getOrThrow(Keys.headerType)

    public object Keys {
        // Stored as the header type's integer id
        public val headerType: DocumentNodeAttributeKey<HeaderType> = object : DocumentNodeAttributeKey<HeaderType> {
            override val name: String = "header_type"
            override val required: Boolean = true
            // The INT primitive descriptor matches the encodeInt and decodeInt pair below.
            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("HeaderType", PrimitiveKind.INT)

            override fun deserialize(decoder: Decoder): HeaderType {
                // HeaderType.of is the inverse of writing value.id in serialize.
                return HeaderType.of(decoder.decodeInt())
            }

            override fun serialize(encoder: Encoder, value: HeaderType) {
                encoder.encodeInt(value.id)
            }
        }
    }

    /**
     * Because Type is both the node type and the KSerializer, the same object serves wherever
     * either is expected.
     */
    public object Type
        : DocumentNodeType<HeaderNode>(GrazieDocumentType, "header", 10, setOf(Keys.headerType)),
        KSerializer<HeaderNode> by HeaderNode.serializer()
}
