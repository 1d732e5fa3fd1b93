/*
 * Adds an array of marks to a leaf node and includes them in equality and hashing, comparing the
 * marks by content.
 */
package ai.grazie.docs.node

import ai.grazie.docs.node.mark.DocumentMark

import kotlinx.serialization.Serializable

/**
 * Inline node: has no children, but has marks.
 */
@Serializable(with = DocumentNodePolymorphicSerializer::class)
public abstract class InlineDocumentNode : LeafDocumentNode() {
    public abstract val marks: Array<DocumentMark>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InlineDocumentNode) return false
        if (!super.equals(other)) return false
        // Arrays compare by identity, so contentEquals is needed; without it two nodes holding
        // equal but separate mark arrays would differ.
        if (!marks.contentEquals(other.marks)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + marks.contentHashCode()
        return result
    }
}
