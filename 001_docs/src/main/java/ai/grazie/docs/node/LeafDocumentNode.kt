/*
 * Fixes the children of every leaf node to an empty array that serialization skips.
 */
package ai.grazie.docs.node

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Leaf node: has no children.
 */
@Serializable(with = DocumentNodePolymorphicSerializer::class)
public abstract class LeafDocumentNode : DocumentNode() {
    @Transient
    final override val children: Array<out DocumentNode> = emptyNodesArray()
}
