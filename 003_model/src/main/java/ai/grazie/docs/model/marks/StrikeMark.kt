/*
 * Declares the strike formatting mark, which takes no constructor attributes; its Type object
 * names the mark and, by delegating to the generated serializer, also encodes and decodes
 * StrikeMark values.
 */
package ai.grazie.docs.model.marks

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.node.mark.DocumentMarkType
import ai.grazie.docs.node.mark.DocumentMarkTypeSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
class StrikeMark : FormattingMark() {
    @Required
    @Serializable(with = DocumentMarkTypeSerializer::class)
    override val markType: DocumentMarkType<StrikeMark> = Type

    object Type : DocumentMarkType<StrikeMark>(GrazieDocumentType, "strike", 0b10),
        KSerializer<StrikeMark> by serializer()
}
