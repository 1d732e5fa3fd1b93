/*
 * Holds a document's parts and derives a hash from all their node hashes.
 */
package ai.grazie.docs.search.node

data class SearchableDocument(
  val parts: List<SearchablePart>,
) {
  /**
   * Recomputed on each read; deduplicating and sorting makes node order and repeats irrelevant.
   */
  val hash: Int
    get() = parts
      .flatMap { it.nodes.map { node -> node.hash } }
      .distinct()
      .sorted()
      .toTypedArray()
      .contentHashCode()

  companion object
}
