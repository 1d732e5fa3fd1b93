/*
 * Describes one highlighted issue in a document: a range to underline, a separate replace range,
 * candidate replacements, a message, and the error text with its kind.
 */
package ai.grazie.docs.highlight

import ai.grazie.docs.position.DocumentRange

data class DocumentHighlighter(
    val ranges: Ranges,
    val replacements: Array<String>,
    val message: String,
    val error: Error,
) {
    enum class Type {
        Spelling, Grammar,
        Other
    }

    data class Ranges(
        val underline: DocumentRange,
        val replace: DocumentRange,
    )

    data class Error(
        val text: String,
        val type: Type,
    )

    // Equality and hash ignore `error`; replacements are compared by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DocumentHighlighter

        if (ranges != other.ranges) return false
        /**
         * Arrays compare by identity by default, so contentEquals makes highlighters with equal
         * replacement lists equal; hashCode uses contentHashCode to match.
         */
        if (!replacements.contentEquals(other.replacements)) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ranges.hashCode()
        result = 31 * result + replacements.contentHashCode()
        result = 31 * result + message.hashCode()
        return result
    }
}
