/*
 * Pairs a part type with its nodes. Hash is computed lazily from node hashes in array order, and
 * equality checks both type and array contents.
 */
package ai.grazie.docs.index

import ai.grazie.utils.Hash
import ai.grazie.utils.hash

data class IndexablePart(val type: IndexablePartType, val nodes: Array<IndexableNode>) {
    val hash: Hash by lazy {
        hash(nodes.map { it.hash })
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as IndexablePart

        if (type != other.type) return false
        if (!nodes.contentEquals(other.nodes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Mixes the type and node hashes with the 31 multiplier, so equal parts get equal codes.
        result = 31 * result + nodes.contentHashCode()
        return result
    }
}
