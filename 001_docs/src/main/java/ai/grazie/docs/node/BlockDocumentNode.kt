package ai.grazie.docs.node

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable(with = DocumentNodePolymorphicSerializer::class)
abstract class BlockDocumentNode : DocumentNode() {
    companion object {
        /**
         * Reuses the DocumentNode polymorphic serializer for this subtype through an unchecked
         * cast.
         */
        @Suppress("UNCHECKED_CAST")
        fun serializer(): KSerializer<BlockDocumentNode> =
            DocumentNodePolymorphicSerializer as KSerializer<BlockDocumentNode>
    }

    @Transient
    final override val nodeSize: Int get() = contentSize + 2
}
