/*
 * Groups a part type with its ordered nodes.
 */
package ai.grazie.docs.search.node

import ai.grazie.docs.search.model.PartType

data class SearchablePart(val type: PartType, val nodes: List<SearchableNode>) {
    /**
     * Built from node hashes in order and ignores type, so Name and Content parts with equal nodes
     * get the same value.
     */
    val hash: Int
        get() = nodes.map { it.hash }.toTypedArray().contentHashCode()
}
