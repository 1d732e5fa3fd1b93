// Stand-in for the maker's text range (ai.grazie.text): a half-open range [start, endExclusive) of
// character offsets.
package ai.grazie.text

import kotlinx.serialization.Serializable

@Serializable
data class TextRange(val start: Int, val endExclusive: Int) {
    fun isEmpty(): Boolean = endExclusive <= start

    /** True when the two ranges share at least one character. */
    fun intersects(other: TextRange): Boolean = start < other.endExclusive && other.start < endExclusive

    fun intersect(other: TextRange): TextRange =
        TextRange(maxOf(start, other.start), minOf(endExclusive, other.endExclusive))

    fun substring(text: String): String = text.substring(start, endExclusive)
}
