/*
 * Inline nodes fixed at one position: contentSize and nodeSize are both 1 and never serialized.
 */
package ai.grazie.docs.node

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable(with = DocumentNodePolymorphicSerializer::class)
abstract class ContentDocumentNode : InlineDocumentNode() {
    @Transient
    final override val contentSize: Int = 1
    @Transient
    final override val nodeSize: Int = 1
}
