package ai.grazie.docs.code.highlighting

import ai.grazie.docs.code.ProgrammingLanguage
import ai.grazie.text.Text
import ai.grazie.text.TextRange

/**
 * Highlights code of several languages; the caller of a renderer hands one in.
 */
interface MultiLangCodeHighlighter {
    fun highlight(language: ProgrammingLanguage, text: Text): List<CodeHighlightElement>
}

enum class CodeHighlightTag { KEYWORD, STRING, NUMBER, COMMENT }

/** The characters of [range] belong to [tag]. */
data class CodeHighlightElement(val range: TextRange, val tag: CodeHighlightTag)

@JvmInline
value class Color(val rgb: Int) {
    fun toHex(): String = "#%06x".format(rgb)
}

/**
 * Colours for the tags; text whose tag has no colour takes the foreground.
 */
class CodeHighlightTheme(val coloring: Coloring, private val colors: Map<CodeHighlightTag, Color>) {
    data class Coloring(val foreground: String)

    fun get(tag: CodeHighlightTag): Color? = colors[tag]
}
