/*
 * Models a link mark whose only attribute, href, lives in an attribute storage serialized with
 * AttributesSerializer. The nested Type object names the mark and also serves as its serializer,
 * while Keys supplies the href key that both Type and the getter use.
 */
package ai.grazie.docs.model.marks

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.node.attribute.AttributesSerializer
import ai.grazie.docs.node.attribute.DocumentNodeAttributeKey
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage
import ai.grazie.docs.node.mark.DocumentMark
import ai.grazie.docs.node.mark.DocumentMarkType
import ai.grazie.docs.node.mark.DocumentMarkTypeSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

@Serializable
class LinkMark(
    @Serializable(with = AttributesSerializer::class)
    protected override val attributes: DocumentNodeAttributeStorage,
) : DocumentMark() {
    @Required
    @Serializable(with = DocumentMarkTypeSerializer::class)
    override val markType: DocumentMarkType<LinkMark> = Type

    val href: String
        get() = getOrThrow(Keys.HREF)

    object Type : DocumentMarkType<LinkMark>(
        GrazieDocumentType,
        "link",
        0b100,
        setOf(Keys.HREF)
    ), KSerializer<LinkMark> by serializer()

    object Keys {
        // Marked required and serialized as a plain string under the name href.
        val HREF: DocumentNodeAttributeKey<String> =
            object : DocumentNodeAttributeKey<String>, KSerializer<String> by String.serializer() {
                override val name: String = "href"
                override val required: Boolean = true
            }
    }
}
