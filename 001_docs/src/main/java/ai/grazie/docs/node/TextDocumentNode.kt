/*
 * Holds a string as an inline node, with both node size and content size equal to its length, and
 * adds the text to equality and hashing.
 */
package ai.grazie.docs.node

import kotlinx.serialization.Serializable

/**
 * Text node: has no children.
 */
@Serializable(with = DocumentNodePolymorphicSerializer::class)
public abstract class TextDocumentNode : InlineDocumentNode() {
    public abstract val text: String

    /**
     * For text "abc" both sizes are 3; being final, subclasses cannot make them differ.
     */
    final override val nodeSize: Int
        get() = this.text.length

    final override val contentSize: Int
        get() = this.text.length

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextDocumentNode) return false
        if (!super.equals(other)) return false
        if (text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }
}
