/*
 * Holds a document's indexable parts. Equality and hashCode go by array contents, and hash is
 * built once, on first access, from every node hash of every part.
 */
package ai.grazie.docs.index

import ai.grazie.utils.Hash
import ai.grazie.utils.hashForSet

data class IndexableDocument(val parts: Array<IndexablePart>) {
    companion object

    val hash: Hash by lazy {
        hashForSet(parts.flatMap { it.nodes.map { node -> node.hash } })
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as IndexableDocument

        // Array equality by itself is by reference, so contentEquals compares the parts element by
        // element.
        if (!parts.contentEquals(other.parts)) return false

        return true
    }

    override fun hashCode(): Int {
        return parts.contentHashCode()
    }
}
