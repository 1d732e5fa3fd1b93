/*
 * Defines text that search runs over, plus a way to map match ranges in that text back to document
 * ranges; Text is the plain-string case.
 */
package ai.grazie.docs.search.node

import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import ai.grazie.text.TextRange

interface SearchableNode {
    val hash: Int
    val text: ai.grazie.text.Text

    fun mapToOriginal(range: TextRange): DocumentRange?

    class Text(text: String) : SearchableNode {
        override val hash = text.hashCode()
        override val text = ai.grazie.text.Text(text)
        // Offsets carry over one-to-one, so this never returns null.
        override fun mapToOriginal(range: TextRange) = DocumentRange(DocumentPosition(range.start), DocumentPosition(range.endExclusive))
    }
}
