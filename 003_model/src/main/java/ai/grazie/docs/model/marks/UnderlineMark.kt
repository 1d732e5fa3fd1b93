/*
 * Declares a serializable underline formatting mark whose nested Type object serves as both its
 * mark type and its serializer.
 */
package ai.grazie.docs.model.marks

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.node.mark.DocumentMarkType
import ai.grazie.docs.node.mark.DocumentMarkTypeSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
class UnderlineMark : FormattingMark() {
    /**
     * Must be present in serialized input even though it defaults to Type.
     */
    @Required
    @Serializable(with = DocumentMarkTypeSerializer::class)
    override val markType: DocumentMarkType<UnderlineMark> = Type

    object Type : DocumentMarkType<UnderlineMark>(GrazieDocumentType, "underline", 3),
        KSerializer<UnderlineMark> by serializer()
}
