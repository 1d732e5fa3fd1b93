/*
 * A block's size is its content plus two, so content size 3 gives nodeSize 5.
 */
package ai.grazie.docs.node

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable(with = DocumentNodePolymorphicSerializer::class)
abstract class BlockDocumentNode : DocumentNode() {
    @Transient
    final override val nodeSize: Int get() = contentSize + 2
}
