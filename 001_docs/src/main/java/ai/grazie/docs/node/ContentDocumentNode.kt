package ai.grazie.docs.node

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable(with = DocumentNodePolymorphicSerializer::class)
abstract class ContentDocumentNode : InlineDocumentNode() {
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun serializer(): KSerializer<ContentDocumentNode> =
            DocumentNodePolymorphicSerializer as KSerializer<ContentDocumentNode>
    }

    /**
     * Content nodes always occupy one position, whatever their children hold.
     */
    @Transient
    final override val contentSize: Int = 1
    @Transient
    final override val nodeSize: Int = 1
}
