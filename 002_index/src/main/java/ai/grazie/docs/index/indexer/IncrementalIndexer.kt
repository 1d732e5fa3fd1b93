package ai.grazie.docs.index.indexer

import ai.grazie.docs.index.IndexableDocument
import ai.grazie.docs.index.IndexableNode
import ai.grazie.utils.Hash

interface IncrementalIndexer<Part> {
    /**
     * Update algorithm that helps to amortize updates in regard to already cached info.
     * Resulting map consists from previous parts and newly created for concrete hashes
     *   as well as it may remove unused parts of previous cache after update
     *
     * This algorithm can be useful for the most of indexers. However, in some cases
     *   it may be non-optimal and require to update whole index.
     *
     * @param index cache of index parts associated with hashes in it
     * @param document target document that needs to be updated in index
     * @param body update callback that receives indexable nodes and returns it's indexing
     */
    suspend fun update(
        index: Map<Hash, Part>,
        document: IndexableDocument,
        body: suspend (List<IndexableNode>) -> Map<Hash, Part>
    ): Map<Hash, Part> {
        // Every node hash still present in the document; cached entries outside this set are
        // stale.
        val hashesInUpdated = document.parts
            .flatMap { it.nodes.toList() }
            .map { it.hash }
            .toSet()

        // Not deduplicated, so nodes sharing an uncached hash all reach body.
        val toAdd = document.parts.flatMap { it.nodes.toList() }.filter { it.hash !in index }
        val toDrop = index.keys.filter { it !in hashesInUpdated }

        // Works on a copy; the passed index is left unchanged.
        val newIndex = index.filterKeys { it !in toDrop }.toMutableMap()
        // Entries from body overwrite kept ones and are kept even when their key is not in the
        // document. Example: index {A, B} and document nodes {B, C} give toAdd [C], toDrop [A],
        // result {B, C}.
        for ((k, v) in body(toAdd)) {
            newIndex[k] = v
        }

        return newIndex
    }
}
