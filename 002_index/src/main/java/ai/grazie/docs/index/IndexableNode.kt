package ai.grazie.docs.index

import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import ai.grazie.text.TextRange
import ai.grazie.utils.Hash
import ai.grazie.utils.hash

/**
 * Indexable node is a documents view with opportunities to
 *  retrieve information regarding it's content (hash),
 *  original text that's corresponded with it's indexable part
 *  and mapping of node's text-ranges within the original document
 */
abstract class IndexableNode {
    /** Content hash of the node */
    abstract val hash: Hash

    /** Index-related document information (e.g. text for textual indexing) */
    abstract val text: ai.grazie.text.Text

    /** Get original range for node's text-range */
    abstract fun mapToOriginal(range: TextRange): DocumentRange?

    class Text(text: String): IndexableNode() {
        // Computed eagerly from the constructor text.
        @Suppress("DuplicatedCode")
        override val hash = hash(text)
        override val text = ai.grazie.text.Text(text)

        // Node text is the document text itself, so offsets map one-to-one; for example, range
        // 3..7 becomes positions 3 and 7. Never returns null.
        override fun mapToOriginal(range: TextRange): DocumentRange {
            return DocumentRange(
                DocumentPosition(range.start),
                DocumentPosition(range.endExclusive)
            )
        }
    }
}
