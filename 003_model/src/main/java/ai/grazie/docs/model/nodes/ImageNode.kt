/*
 * Models an image in a document as a serializable content node whose properties are read from an
 * attribute storage through typed keys rather than stored as fields. Keys gives each attribute its
 * stored name, its serializer and, for some, a required flag or a default. Type registers the node
 * kind with its document type, name, id and the full set of keys, and serializes nodes by
 * delegating to the generated ImageNode serializer.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.model.enums.Alignment
import ai.grazie.docs.node.ContentDocumentNode
import ai.grazie.docs.node.DocumentNodeType
import ai.grazie.docs.node.DocumentNodeTypeSerializer
import ai.grazie.docs.node.attribute.DocumentNodeAttributeKey
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage
import ai.grazie.docs.node.mark.DocumentMark
import ai.grazie.docs.node.mark.emptyMarksArray
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
public class ImageNode(
    public override val marks: Array<DocumentMark> = emptyMarksArray(),
    protected override val attributes: DocumentNodeAttributeStorage,
) : ContentDocumentNode() {
    @Required
    @Serializable(with = DocumentNodeTypeSerializer::class)
    public override val nodeType: DocumentNodeType<ImageNode> = Type

    public val width: Int? get() = get(Keys.width)
    public val height: Int? get() = get(Keys.height)
    /**
     * src is the only property read with getOrThrow, matching the only key marked required.
     */
    public val src: String get() = getOrThrow(Keys.source)
    public val alt: String? get() = get(Keys.altName)
    public val caption: String? get() = get(Keys.caption)
    /**
     * The non-null assertion here and in floating relies on these being the only two keys that
     * declare a default.
     */
    public val align: Alignment get() = get(Keys.align)!!
    public val floating: Boolean get() = get(Keys.floating)!!

    public object Keys {
        public val width: DocumentNodeAttributeKey<Int> = object : DocumentNodeAttributeKey<Int>, KSerializer<Int> by Int.serializer() {
            override val name: String = "width"
        }
        public val height: DocumentNodeAttributeKey<Int> = object : DocumentNodeAttributeKey<Int>, KSerializer<Int> by Int.serializer() {
            override val name: String = "height"
        }
        public val source: DocumentNodeAttributeKey<String> = object : DocumentNodeAttributeKey<String>, KSerializer<String> by String.serializer() {
            override val name: String = "src"
            override val required: Boolean = true
        }
        public val altName: DocumentNodeAttributeKey<String> = object : DocumentNodeAttributeKey<String>, KSerializer<String> by String.serializer() {
            override val name: String = "alt"
        }
        public val caption: DocumentNodeAttributeKey<String> = object : DocumentNodeAttributeKey<String>, KSerializer<String> by String.serializer() {
            override val name: String = "caption"
        }
        // Alignment is stored as its integer id
        public val align: DocumentNodeAttributeKey<Alignment> = object : DocumentNodeAttributeKey<Alignment> {
            override val name: String = "alignment"
            // A hand-written serializer must supply its own descriptor, so Alignment is described
            // as an INT primitive.
            override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Alignment", PrimitiveKind.INT)
            override val default: Alignment = Alignment.CENTER
            // Decoding reads the integer and maps it back through Alignment.of, mirroring
            // serialize, which writes value.id.
            override fun deserialize(decoder: Decoder): Alignment = Alignment.of(decoder.decodeInt())
            override fun serialize(encoder: Encoder, value: Alignment) = encoder.encodeInt(value.id)
        }
        public val floating: DocumentNodeAttributeKey<Boolean> = object : DocumentNodeAttributeKey<Boolean>, KSerializer<Boolean> by Boolean.serializer() {
            override val name: String = "floating"
            override val default: Boolean = false
        }
    }

    /**
     * The attributes set lists all seven keys defined above, so a key added to Keys must also be
     * added here.
     */
    public object Type : DocumentNodeType<ImageNode>(
        documentType = GrazieDocumentType,
        name = "image",
        id = 40,
        attributes = setOf(Keys.width, Keys.height, Keys.source, Keys.altName, Keys.caption, Keys.align, Keys.floating),
    ), KSerializer<ImageNode> by ImageNode.serializer()
}
