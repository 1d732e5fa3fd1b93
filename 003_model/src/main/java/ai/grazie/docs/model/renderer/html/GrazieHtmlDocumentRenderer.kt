/*
 * Renders a document tree as an HTML page by reacting to the base renderer's enter, process and
 * leave callbacks, all writing into one mutable State. enter opens block tags and pushes list
 * items onto a stack. process writes each inline node wrapped in its mark tags. leave pops that
 * stack and closes block tags, so the calls must pair in tree order. When a highlighter is given,
 * a code block's whole text is written as colored spans on enter, and the ignore flag suppresses
 * its descendants until that block's leave.
 */
package ai.grazie.docs.model.renderer.html

import ai.grazie.docs.code.ProgrammingLanguage
import ai.grazie.docs.code.highlighting.CodeHighlightElement
import ai.grazie.docs.code.highlighting.CodeHighlightTheme
import ai.grazie.docs.code.highlighting.MultiLangCodeHighlighter
import ai.grazie.docs.code.highlighting.themes.lightTheme
import ai.grazie.docs.model.enums.Alignment
import ai.grazie.docs.model.enums.HeaderType
import ai.grazie.docs.model.marks.BoldMark
import ai.grazie.docs.model.marks.ItalicMark
import ai.grazie.docs.model.marks.LinkMark
import ai.grazie.docs.model.marks.StrikeMark
import ai.grazie.docs.model.marks.UnderlineMark
import ai.grazie.docs.model.nodes.BreakLineNode
import ai.grazie.docs.model.nodes.CodeBlockNode
import ai.grazie.docs.model.nodes.HeaderNode
import ai.grazie.docs.model.nodes.ImageNode
import ai.grazie.docs.model.nodes.ParagraphNode
import ai.grazie.docs.model.nodes.QuoteNode
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.model.nodes.lists.BulletListNode
import ai.grazie.docs.model.nodes.lists.CheckedListItemNode
import ai.grazie.docs.model.nodes.lists.CheckedListNode
import ai.grazie.docs.model.nodes.lists.CommonListItemNode
import ai.grazie.docs.model.nodes.lists.NumberedListNode
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.InlineDocumentNode
import ai.grazie.docs.node.LeafDocumentNode
import ai.grazie.docs.node.mark.DocumentMark
import ai.grazie.docs.node.textContent
import ai.grazie.docs.position.DocumentNodeRange
import ai.grazie.docs.renderer.DocumentRenderer
import ai.grazie.docs.renderer.EffectsDocumentRenderer
import ai.grazie.docs.renderer.append
import ai.grazie.docs.renderer.appendLine
import ai.grazie.text.Text
import ai.grazie.text.substring
import ai.grazie.utils.mpp.StringBuilder

/**
 * With a null highlighter, code blocks become a plain pre tag whose child nodes render like any
 * others; theme supplies colors for highlight tags.
 */
public class GrazieHtmlDocumentRenderer(
    private val highlighter: MultiLangCodeHighlighter? = null,
    private val theme: CodeHighlightTheme = lightTheme
) : EffectsDocumentRenderer<DocumentNode, GrazieHtmlDocumentRenderer.State>() {
    override fun initial(): State {
        // Starts with an empty buffer, no enclosing list items, indent level zero and ignore off.
        return State(StringBuilder(), mutableListOf(), 0, false)
    }

    override fun enter(range: DocumentNodeRange<out DocumentNode>, state: State) {
        // Descendants of a highlighted code block are skipped here and in leave, so list-item
        // pushes and pops stay balanced.
        if (state.ignore) return
        val node = range.node
        when (node.nodeType) {
            // An image gets a line break before it and, in leave, one after it.
            ImageNode.Type -> state.appendLine()
            // Tracks the innermost enclosing list item for isSingleParagraphInListItem.
            CommonListItemNode.Type, CheckedListItemNode.Type -> state.ancestorListItems.add(node)
        }

        when {
            // Leaf nodes get no block tag; their content is written by process.
            node is LeafDocumentNode -> {}
            // render paragraph in lists as TextNode
            isSingleParagraphInListItem(node, state) -> {}
            else -> {
                // The flag is set before the code block's own tag is written, so only its
                // descendants are skipped.
                if (node is CodeBlockNode && highlighter != null) {
                    state.ignore = true
                }

                state.appendIndent()
                    .appendTag(range.node, closing = false)
                    .appendLine()
                    .increaseIndent()

                // The highlighted text follows the newline after the opening pre tag, which HTML
                // drops, so no indentation enters the code.
                if (node is CodeBlockNode && highlighter != null) {
                    appendHighlightedCodeBlock(state, node, highlighter)
                }
            }
        }
    }

    override fun process(range: DocumentNodeRange<out DocumentNode>, state: State) {
        if (state.ignore) return
        // Only inline nodes carry content; block nodes are handled by enter and leave.
        if (range.node !is InlineDocumentNode) return

        state.appendIndent()

        // Marks open in array order and close in reverse, e.g. marks [Bold, Link] give <b><a
        // href="...">text</a></b>.
        state.appendMarks(
            (range.node as InlineDocumentNode).marks,
            closing = false
        )

        when (range.node.nodeType) {
            // Newlines in text become <br/> through escapeText.
            TextNode.Type -> state.append(escapeText((range.node as TextNode).text))
            BreakLineNode.Type -> state.append("<br/>")
            ImageNode.Type -> state.appendImage(range.node as ImageNode)
            else -> error("error: unknown inline node type: ${range.node.nodeType}")
        }

        state.appendMarks(
            (range.node as InlineDocumentNode).marks,
            closing = true
        ).appendLine()
    }

    override fun leave(range: DocumentNodeRange<out DocumentNode>, state: State) {
        // The code block itself still passes while ignore is set, so it can clear the flag and
        // close its pre tag.
        if (state.ignore && range.node !is CodeBlockNode) return
        when (range.node.nodeType) {
            ImageNode.Type -> state.appendLine()
            // Pairs with the add in enter; an unbalanced leave would throw on an empty list.
            CommonListItemNode.Type, CheckedListItemNode.Type -> state.ancestorListItems.removeLast()
        }

        when {
            range.node is LeafDocumentNode -> {}
            // render paragraph in lists as TextNode
            isSingleParagraphInListItem(range.node, state) -> {}
            else -> {
                if (range.node is CodeBlockNode) {
                    state.ignore = false
                }

                // Indent drops before the closing tag so it lines up with its opening tag;
                // decreaseIndent rejects going below zero.
                state.decreaseIndent()
                    .appendIndent()
                    .appendTag(range.node, closing = true)
                    .appendLine()
            }
        }
    }

    private fun appendHighlightedCodeBlock(
        state: State,
        node: CodeBlockNode,
        highlighter: MultiLangCodeHighlighter
    ) {
        val text = node.textContent()
        // A language that ProgrammingLanguage.of does not resolve yields no highlights, so the
        // whole text is written plain; highlights are sorted by start so the loop can fill the
        // gaps between them.
        val highlights = ProgrammingLanguage.of(node.language)?.let { lang ->
            highlighter.highlight(lang, Text(text)).sortedBy { it.range.start }
        } ?: emptyList<CodeHighlightElement>()

        // offset is where the last written span ended. For text "val x" with one highlight over
        // 0..3: empty gap skipped, span "val", offset 3, then " x" written plain after the loop.
        var offset = 0
        for (highlight in highlights) {
            val plainText = text.substring(offset, highlight.range.start)
            if (plainText.isNotEmpty()) {
                state.append(escapeCode(plainText))
            }

            // A tag the theme has no color for falls back to the theme's foreground color.
            val color = theme.get(highlight.tag)?.toHex() ?: theme.coloring.foreground
            state.append("<span style=\"color:$color\">")
            state.append(escapeCode(text.substring(highlight.range)))
            state.append("</span>")

            offset = highlight.range.endExclusive
        }

        // Writes any text after the last highlight, or all of it when there are none.
        if (offset != text.length) {
            val plainText = text.substring(offset, text.length)
            state.append(escapeCode(plainText))
        }
    }

    /**
     * Same as escapeText but keeps newlines, since pre preserves line breaks; & is replaced first
     * so entities added later are not escaped twice.
     */
    private fun escapeCode(text: String): String {
        return text
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")
    }

    /**
     * A paragraph that is the only child of the innermost list item gets no p tag, so its inline
     * content sits directly in the li; === compares identity, not equality.
     */
    private fun isSingleParagraphInListItem(node: DocumentNode, state: State): Boolean {
        return node is ParagraphNode &&
            state.ancestorListItems.lastOrNull()?.children?.size == 1 &&
            state.ancestorListItems.last().children[0] === node
    }

    private fun State.appendTag(node: DocumentNode, closing: Boolean): State {
        return when {
            // Checked list items bypass tagName and become an li holding a checkbox input, marked
            // checked when the node is.
            node.nodeType == CheckedListItemNode.Type -> {
                if (!closing) {
                    val checked = (node as CheckedListItemNode).checked

                    append("<li><input type=\"checkbox\"")
                        .appendIf(checked, " checked")
                        .append(">")
                } else {
                    append("</input></li>")
                }
            }
            // The root opens a complete page: doctype, head with the escaped document name as
            // title, the shared stylesheet and an emoji-parsing script, then an unterminated body
            // line.
            node.nodeType == RootNode.Type -> if (!closing) {
                val title = (node as RootNode).name

                this
                    // head
                    .appendLine("<!DOCTYPE html>")
                    .appendLine("<html>")
                    .appendLine("<head>")
                    .increaseIndent()

                    .appendIndent()
                    .appendLine("<title>${escapeText(title)}</title>")

                    .appendIndent()
                    .appendLine("<style>")

                    // styles
                    .increaseIndent()
                    .appendIndent()
                    .appendLine(GrazieHtmlDocumentStyles.STYLE)

                    .decreaseIndent()
                    .appendIndent()
                    .appendLine("</style>")

                    // twemoji
                    .appendIndent()
                    .appendLine("<script src=\"https://twemoji.maxcdn.com/v/latest/twemoji.min.js\"></script>")
                    .appendIndent()
                    .appendLine("<script>window.onload = function () { twemoji.parse(document.body);}</script>")
                    .decreaseIndent()
                    .appendLine("</head>")

                    // body
                    .append("<body>")
            } else {
                this
                    .appendLine("</body>")
                    .append("</html>")
            }
            else -> {
                val tag = tagName(node)

                this
                    .append('<')
                    .appendIf(closing, "/")
                    .append(tag)
                    .append('>')
            }
        }
    }

    /**
     * Only the block types listed map to tags; any other block type, or a non-block node, makes
     * rendering fail. Headers map TITLE, HEADING and SUBHEADING to h1, h2 and h3.
     */
    private fun tagName(node: DocumentNode): String {
        require(node is BlockDocumentNode)

        return when (node.nodeType) {
            ParagraphNode.Type -> "p"
            QuoteNode.Type -> "blockquote"
            CodeBlockNode.Type -> "pre"
            BulletListNode.Type -> "ul"
            NumberedListNode.Type -> "ol"
            CommonListItemNode.Type -> "li"
            CheckedListNode.Type -> "ul"
            HeaderNode.Type -> "h" + when ((node as HeaderNode).headerType) {
                HeaderType.TITLE -> 1
                HeaderType.HEADING -> 2
                HeaderType.SUBHEADING -> 3
            }

            else -> error("unexpected node type: ${node.nodeType}")
        }
    }

    /**
     * Reversing on close keeps mark tags properly nested around the content.
     */
    private fun State.appendMarks(marks: Array<DocumentMark>, closing: Boolean): State {
        return when (closing) {
            true -> marks.asList().reversed()
            else -> marks.asList()
        }.fold(this) { acc, mark -> acc.appendTag(mark, closing) }
    }

    private fun State.appendTag(mark: DocumentMark, closing: Boolean): State = when (mark) {
        is LinkMark -> {
            // A link opens with its escaped href and closes with </a>.
            this.appendIf(
                !closing,
                "<a href=\"${escapeText(mark.href)}\">",
                "</a>"
            )
        }
        else -> {
            val tag = tagName(mark)

            this
                .append('<')
                .appendIf(closing, "/")
                .append(tag)
                .append('>')
        }
    }

    /**
     * Bold, italic, strike and underline map to single-letter tags; any other mark type makes
     * rendering fail.
     */
    private fun tagName(mark: DocumentMark): String = when (mark) {
        is BoldMark    -> "b"
        is ItalicMark  -> "i"
        is StrikeMark  -> "s"
        is UnderlineMark -> "u"
        else -> error("unexpected mark type: ${mark.markType}")
    }

    /**
     * Non-floating images are bracketed by clear breaks so surrounding content does not wrap
     * around them. With a caption, the alignment class goes on a figure that wraps the img and a
     * figcaption; without one, it goes on the img itself.
     */
    private fun State.appendImage(imageNode: ImageNode): State {
        val floating = imageNode.floating
        val caption = imageNode.caption
        val classStyle = when (imageNode.align) {
            Alignment.LEFT -> GrazieHtmlDocumentStyles.Classes.Image.left
            Alignment.CENTER -> GrazieHtmlDocumentStyles.Classes.Image.center
            Alignment.RIGHT -> GrazieHtmlDocumentStyles.Classes.Image.right
        }
        val clear = "<br style=\"clear:both\"/>"



        this
            .appendIf(
                !floating,
                clear
            )
            .appendIf(
                caption != null,
                "<figure class=\"$classStyle\"><img",
                "<img class=\"$classStyle\""
            )
            .appendAttribute("width", imageNode.width)
            .appendAttribute("height", imageNode.height)
            .appendAttribute("src", imageNode.src)
            .appendAttribute("alt", imageNode.alt)
            .appendLine('>')
            .apply {
                if (caption != null) {
                    this
                        .increaseIndent()
                        .appendIndent()
                        .appendLine("<figcaption>${escapeText(caption)}</figcaption>")
                        .decreaseIndent()
                }
            }

        return this
            .appendIndent()
            .appendIf(
                caption != null,
                "</img></figure>",
                "</img>"
            )
            .appendIf(!floating, clear)
    }

    /**
     * A null value writes nothing; others are converted with toString and escaped, e.g. width 300
     * gives width="300".
     */
    private fun <T> State.appendAttribute(name: String, value: T?): State =
        appendIf(value != null, " $name=\"${escapeText(value.toString())}\"")

    private fun State.appendIndent(): State {
        // Two spaces per level, e.g. indentSize 3 writes six spaces.
        return append("  ".repeat(indentSize))
    }

    private fun State.increaseIndent(): State {
        this.indentSize += 1

        return this
    }

    private fun State.decreaseIndent(): State {
        // Fails if closes outnumber opens, which would mean unbalanced enter and leave calls.
        require(indentSize > 0)
        this.indentSize -= 1

        return this
    }

    /**
     * Writes ifValue when cond holds, otherwise elseValue if given, else nothing.
     */
    private fun State.appendIf(
        cond: Boolean,
        ifValue: String,
        elseValue: String? = null
    ): State {
        return when {
            cond -> append(ifValue)
            elseValue != null -> append(elseValue)
            else -> this
        }
    }

    /**
     * Also turns newlines into <br/>, so it suits text and attribute values but not pre content.
     */
    private fun escapeText(text: String): String {
        return text
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")
            .replace("\n", "<br/>")
    }

    /**
     * Carries the output buffer, the stack of enclosing list items, the current indent level and
     * the flag that mutes a highlighted code block's children; the renderer mutates it in place
     * across all callbacks.
     */
    public data class State(
        override val text: StringBuilder,
        val ancestorListItems: MutableList<DocumentNode>,
        var indentSize: Int,
        var ignore: Boolean
    ) : DocumentRenderer.State(text)
}
