/*
 * Describes one search hit: the matched document's id, the indexed part it was found in, and a
 * preview made of highlighted document ranges.
 */
package ai.grazie.docs.search

import ai.grazie.docs.DocumentID
import ai.grazie.docs.index.IndexablePartType
import ai.grazie.docs.position.DocumentRange

data class SearchResult(
    val id: DocumentID,
    val preview: TextMatch,
    val part: IndexablePartType
) {
    data class TextMatch(
        val ranges: Array<DocumentRange>
    ) {
        // Arrays are compared by content, not by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as TextMatch

            if (!ranges.contentEquals(other.ranges)) return false

            return true
        }

        /**
         * The hash is built from the array's contents so that equal TextMatch values hash alike,
         * which keeps them usable in hash sets and as map keys.
         */
        override fun hashCode(): Int {
            return ranges.contentHashCode()
        }
    }
}
