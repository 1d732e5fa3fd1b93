/*
 * Defines the italic formatting mark, built like the bold mark but with its own type descriptor.
 */
package ai.grazie.docs.model.marks

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.node.mark.DocumentMarkType
import ai.grazie.docs.node.mark.DocumentMarkTypeSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
public class ItalicMark : FormattingMark() {
    @Required
    @Serializable(with = DocumentMarkTypeSerializer::class)
    override val markType: DocumentMarkType<ItalicMark> = Type

    /**
     * Type registers "italic" and 1 under GrazieDocumentType and delegates KSerializer to
     * ItalicMark's generated serializer.
     */
    public object Type : DocumentMarkType<ItalicMark>(GrazieDocumentType, "italic", 1), KSerializer<ItalicMark> by serializer()
}
