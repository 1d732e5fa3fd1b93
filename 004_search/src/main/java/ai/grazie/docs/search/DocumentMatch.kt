/*
 * Holds the scored text ranges matched in one document and merges two match sets for that
 * document, keeping one top-scoring match per range.
 */
package ai.grazie.docs.search

import ai.grazie.docs.DocumentID
import ai.grazie.docs.position.DocumentRange

data class DocumentMatch(
  val id: DocumentID,
  val matches: Set<TextMatch>
) {
  fun merge(other: DocumentMatch): DocumentMatch {
    require(id == other.id) { "Can't merge matches from different documents" }

    val matches = matches + other.matches
    // Scores 0.4 and 0.9 on the same range become a single 0.9 match.
    return DocumentMatch(id, matches.groupBy { it.range }.map { (range, group) ->
      TextMatch(range, group.maxOf { it.score })
    }.toSet())
  }

  data class TextMatch(
    val range: DocumentRange,
    val score: Double
  )
}
