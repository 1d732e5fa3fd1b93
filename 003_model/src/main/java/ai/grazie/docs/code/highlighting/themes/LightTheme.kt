package ai.grazie.docs.code.highlighting.themes

import ai.grazie.docs.code.highlighting.CodeHighlightTag
import ai.grazie.docs.code.highlighting.CodeHighlightTheme
import ai.grazie.docs.code.highlighting.Color

/** Dark colours for a light page. */
val lightTheme = CodeHighlightTheme(
    CodeHighlightTheme.Coloring(foreground = "#000000"),
    mapOf(
        CodeHighlightTag.KEYWORD to Color(0x000080),
        CodeHighlightTag.STRING to Color(0x008000),
        CodeHighlightTag.NUMBER to Color(0x0000ff),
        CodeHighlightTag.COMMENT to Color(0x808080),
    )
)
