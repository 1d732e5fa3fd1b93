/*
 * Converts a document tree into Markdown text by responding to the enter, process and leave
 * callbacks this class overrides for each node range. enter writes block separators, indentation
 * and block prefixes (list markers, "> " and header hashes), then pushes the node onto the
 * ancestor stack. process pops nodes whose rendering is finished and writes inline content. leave
 * adds line breaks between sibling blocks and records whether the output ends a line. State holds
 * the shared buffer, the ancestor stack used to find parents and siblings, the indent prefixes
 * repeated at every new line, and the wasLineEnd flag. For inline marks, the renderer
 * speculatively renders the next inline and rolls the state back, then chooses between Markdown
 * delimiters and HTML tags.
 */
package ai.grazie.docs.model.renderer

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.model.enums.HeaderType
import ai.grazie.docs.model.marks.BoldMark
import ai.grazie.docs.model.marks.FormattingMark
import ai.grazie.docs.model.marks.ItalicMark
import ai.grazie.docs.model.marks.LinkMark
import ai.grazie.docs.model.marks.StrikeMark
import ai.grazie.docs.model.nodes.BreakLineNode
import ai.grazie.docs.model.nodes.HeaderNode
import ai.grazie.docs.model.nodes.ImageNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.model.nodes.lists.CheckedListItemNode
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.InlineDocumentNode
import ai.grazie.docs.position.DocumentNodeRange
import ai.grazie.docs.renderer.DocumentRenderer
import ai.grazie.docs.renderer.EffectsDocumentRenderer
import ai.grazie.docs.renderer.append
import ai.grazie.docs.renderer.appendLine
import ai.grazie.utils.mpp.StringBuilder

/**
 * We maintain the following invariants for the current [State]:
 * - Ancestors represent the default node context.
 * - Indentation components are a list of patterns to be passed for indentation of the content belonging to arbitrary line.
 */
class GrazieMarkdownDocumentRenderer : EffectsDocumentRenderer<DocumentNode, GrazieMarkdownDocumentRenderer.State>() {
    /**
     * The last element of ancestors is the parent of the node being entered. indentComponents are
     * concatenated in order at each line start, so a list item inside a quote continues its lines
     * with "> " followed by the item's padding.
     */
    data class State(
        override val text: StringBuilder,
        val ancestors: MutableList<DocumentNode>,
        val indentComponents: MutableList<String>,
        /** Whether text in the current state ends with a line break. Used to determine when to prepend a '\\' to the trimmed line */
        var wasLineEnd: Boolean
    ) : DocumentRenderer.State(text)

    /**
     * wasLineEnd starts as true because an empty buffer counts as a line start, so a leading line
     * break in the first text adds no hard break.
     */
    override fun initial(): State = State(StringBuilder(), mutableListOf(), mutableListOf(), true)

    override fun enter(range: DocumentNodeRange<out DocumentNode>, state: State) {
        val node = range.node
        val parent = state.ancestors.lastOrNull()

        /**
         * A node with no parent counts as index 0. indexIn returns null only when the node is not
         * among the parent's children, and the !! makes that case fail.
         */
        val indexInParent = parent?.let { node.indexIn(it)!! } ?: 0

        /**
         * A block after its first sibling gets an extra newline; together with the newline from
         * leave(), this leaves a blank line between blocks. List items and lists are excluded so
         * the list stays tight. In the second branch, a list that is the first child of an item
         * starts on a new line after the item's marker.
         */
        if (node is BlockDocumentNode && indexInParent > 0 && !node.isListItem && !node.isList) {
            state.appendLine()
        } else if (node.isList && indexInParent == 0 && state.ancestors.last().isListItem) {
            state.appendLine()
        }

        if (state.isAtLineStart()) state.appendIndent()

        if (node.isListItem) {
            // The marker is computed before this node is pushed, so ancestors.last() is still the
            // list itself.
            val marker = node.listItemMarker(state)

            state.append(marker)
            if (node.nodeType == GrazieDocumentType.CHECKED_LIST_ITEM) {
                // Continuation lines of a checked item get two spaces, not the six-character width
                // of "- [ ] ".
                state.indentComponents += "  "
            } else {
                // Continuation lines line up under the marker; for example, "12. " gives four
                // spaces.
                state.indentComponents += " ".repeat(marker.length)
            }
        } else if (node.isBlockQuote) {
            state.append("> ")
            state.indentComponents += "> "
        } else if (node.isHeader) {
            // Header levels 1 to 3 become "#", "##" or "###".
            val headerMark = "#".repeat(node.headerLevel)
            state.append(headerMark).append(' ')
        }

        /**
         * The node is pushed after its prefix is written, so its children see it as their parent.
         */
        state.ancestors += node
    }

    override fun process(range: DocumentNodeRange<out DocumentNode>, state: State) {
        val node = range.node

        // The node is popped here so that leave() and nextSibling() resolve siblings against its
        // parent; an inline node has no children and is always popped, a block node that goes on
        // past the rendered part stays.
        if (state.ancestors.lastOrNull() == node && (node.isInline || range.range.endExclusive == node.nodeSize)) {
            state.ancestors.removeLast()

            // Drop the indent added in enter()
            if (node.isListItem) {
                // Only list items and quotes pushed an indent in enter(), so only they pop one
                // here.
                state.indentComponents.removeLast()
            } else if (node.isBlockQuote) {
                state.indentComponents.removeLast()
            }
        }

        if (node.isInline) {
            // Inline content is written after the pop, so the sibling lookup in appendingMarks
            // resolves against the parent.
            state.appendInline(node as InlineDocumentNode)
        }
    }

    override fun leave(range: DocumentNodeRange<out DocumentNode>, state: State) {
        val node = range.node
        // Because process() already popped the node, the top of ancestors is its parent here.
        val nextSibling = node.nextSibling(state)
        if (nextSibling != null && node is BlockDocumentNode) {
            state.appendLine()
        }

        // Two adjacent lists of the same type would merge into a single Markdown list, so an HTML
        // comment is written between them to keep them apart.
        if (node.isList && nextSibling?.nodeType == node.nodeType) {
            state.appendIndent().appendLine("<!-- end of list -->")
        }

        // A text node sets it from its own end; after any other node it tells whether the buffer
        // ends a line, so a following multi-line text adds its own leading hard break only mid-line.
        state.wasLineEnd = if (node.isText) node.text.endHasLineEnd() else state.isAtLineStart()
    }

    private fun State.appendInline(node: InlineDocumentNode): State {
        // Blank text is definitely a text break, all the marks containing the format or attributes of this node are useless
        val shouldAppendMarks = !node.isText || !node.text.isBlank()
        // Append marks only if it's valuable
        return appendingMarks(if (shouldAppendMarks) node else null) {
            if (node.isText) {
                // Inside a header, the text is flattened to one line, because a heading cannot
                // span several lines.
                appendTextEscapedTrimmed(node.text, !shouldFlattenText())
            } else if (node is BreakLineNode) {
                // A raw newline is written; the next text line sees a line start and gets the
                // indent prefixes itself.
                append("\n")
            } else if (node.isImage) {
                appendImage(node as ImageNode)
            }
            this
        }
    }

    private fun State.appendImage(node: ImageNode): State {
        append("![")
        node.alt?.let { appendTextEscapedTrimmed(it, !shouldFlattenText()) }
        // The src goes inside angle brackets so that spaces in it do not end the link destination.
        append("](<").append(node.src).append(">)")

        return this
    }

    /**
     * Only the first mark of each kind is used. The delimiter choice depends on the character
     * before the run, the first and last characters of the content, and the first character
     * written after it.
     */
    private fun State.appendingMarks(node: InlineDocumentNode?, body: State.() -> State): State {
        val emphasis = node?.marks?.filterIsInstance<ItalicMark>()?.firstOrNull()
        val strong = node?.marks?.filterIsInstance<BoldMark>()?.firstOrNull()
        val strike = node?.marks?.filterIsInstance<StrikeMark>()?.firstOrNull()
        val link = node?.marks?.filterIsInstance<LinkMark>()?.firstOrNull()

        // Found through the ancestor stack, so this only works while the top of the stack is this
        // node's parent.
        val nextInline = node?.nextSibling(this) as? InlineDocumentNode

        val initialTextLength = text.length
        val initialAncestorsCopy = ancestors.toMutableList()
        val initialIndentComponentsCopy = indentComponents.toMutableList()

        val prevChar = text.lastOrNull()
        // The next inline is actually rendered and its first written character is read; that
        // character may be its own delimiter, '[' or '<'. That rendering looks ahead to its own
        // next sibling in the same way.
        val nextChar = nextInline?.let { appendInline(it).text.getOrNull(initialTextLength) }

        // The look-ahead output is discarded before this node's bare content is rendered.
        restoreState(initialTextLength, initialAncestorsCopy, initialIndentComponentsCopy)
        val innerText =
            this.body().text.substring(initialTextLength)

        // The bare content is discarded again and re-appended below, inside the delimiters.
        restoreState(initialTextLength, initialAncestorsCopy, initialIndentComponentsCopy)
        val firstInnerChar = innerText.firstOrNull()
        val lastInnerChar = innerText.lastOrNull()

        // Strike is the outermost mark and link the innermost. Each format checks flanking against
        // the bare content's edge characters, not against the delimiters nested inside it.
        return appendingStrike(strike, prevChar, firstInnerChar, lastInnerChar, nextChar) {
            appendingEmphasis(emphasis, prevChar, firstInnerChar, lastInnerChar, nextChar) {
                appendingStrong(strong, prevChar, firstInnerChar, lastInnerChar, nextChar) {
                    appendingLink(link) {
                        append(innerText)
                    }
                }
            }
        }
    }

    internal fun State.appendingLink(link: LinkMark?, body: State.() -> State): State {
        if (link != null) {
            append('[')
        }

        body()

        if (link != null) {
            // The href is written inside angle brackets without escaping.
            append("](<").append(link.href).append(">)")
        }

        return this
    }

    private fun State.appendingEmphasis(
        emphasis: ItalicMark?, prevChar: Char?, firstInnerChar: Char?, lastInnerChar: Char?, nextChar: Char?, body: State.() -> State
    ) =
        appendingFormat(emphasis, prevChar, firstInnerChar, lastInnerChar, nextChar, "*", "em", body)

    internal fun State.appendingStrong(
        strong: BoldMark?, prevChar: Char?, firstInnerChar: Char?, lastInnerChar: Char?, nextChar: Char?, body: State.() -> State
    ) =
        appendingFormat(strong, prevChar, firstInnerChar, lastInnerChar, nextChar, "**", "strong", body)

    private fun State.appendingStrike(
        strike: StrikeMark?, prevChar: Char?, firstInnerChar: Char?, lastInnerChar: Char?, nextChar: Char?, body: State.() -> State
    ) =
        appendingFormat(strike, prevChar, firstInnerChar, lastInnerChar, nextChar, "~~", "s", body)

    private fun State.appendingFormat(
        mark: FormattingMark?,
        prevChar: Char?, firstInnerChar: Char?, lastInnerChar: Char?, nextChar: Char?,
        markdownMarker: String, htmlName: String,
        body: State.() -> State
    ): State {
        // The rules are clearly defined for asterisks in here: https://spec.commonmark.org/0.30/#left-flanking-delimiter-run
        val useHtml = !prevChar.canOpenAsterisks(firstInnerChar) || !lastInnerChar.canCloseAsterisks(nextChar)

        if (mark != null) {
            if (useHtml) {
                append('<').append(htmlName).append('>')
            } else {
                append(markdownMarker)
            }
        }
        this.body()

        if (mark != null) {
            if (useHtml) {
                append("</").append(htmlName).append('>')
            } else {
                append(markdownMarker)
            }
        }

        return this
    }

    private fun State.appendTextEscapedTrimmed(text: CharSequence, saveLineBreaks: Boolean): State {
        // Single-line text is escaped as it is, with its surrounding spaces kept.
        if (text.lineSequence().drop(1).none()) {
            return appendTextEscaped(text)
        }

        // Add a break line if text starts with a line break and the previous one did not end with a line break
        val startHasLineBreak = text.startHasLineEnd()
        if (saveLineBreaks && startHasLineBreak && !wasLineEnd) {
            // appendLine('\\') writes a backslash and then a newline, which is a Markdown hard
            // line break. It is skipped when the output already ends a line.
            appendLine('\\')
        }

        // Append all the lines of the text with each line on a separate line to avoid interpreting the lines separately
        val trimmedNonEmptyLinesSeq = text.trim().lineSequence().filter { it.isNotBlank() }

        trimmedNonEmptyLinesSeq.forEachIndexed { i, l ->
            if (i > 0) {
                if (saveLineBreaks) {
                    appendLine('\\')
                } else {
                    // Flattened header text joins its lines with a single space.
                    append(' ')
                }
            }

            if (isAtLineStart()) {
                // A line starting a new output line gets the indent prefixes and loses its own
                // leading spaces, so those spaces are not read as indentation.
                appendIndent().appendTextEscaped(l.trimStart().toString())
            } else {
                appendTextEscaped(l)
            }
        }

        // Append a break line if the text ended with one. Additionally, avoid adding break lines if the string consists only of whitespaces
        if (saveLineBreaks && text.endHasLineEnd() && !text.isBlank()) {
            appendLine('\\')
        }

        return this
    }

    /**
     * Scans only the leading whitespace and returns true at the first '\r' or '\n'. For example, "
     * \n x" gives true and " x\n" gives false.
     */
    private fun CharSequence.startHasLineEnd(): Boolean {
        for (char in this) {
            if (!char.isUnicodeWhitespace()) {
                break
            } else if ("\r\n".contains(char)) {
                return true
            }
        }
        return false
    }

    /**
     * Applies the same scan to the trailing whitespace by reading the text in reverse.
     */
    private fun CharSequence.endHasLineEnd() = reversed().startHasLineEnd()

    private fun State.appendTextEscaped(text: CharSequence): State {
        text.forEach { c ->
            if (shouldEscape(c)) {
                append("\\$c")
            } else {
                append(c)
            }
        }

        return this
    }

    /**
     * Writes every enclosing list and quote prefix, outermost first.
     */
    private fun State.appendIndent(): State {
        indentComponents.forEach(this::append)
        return this
    }

    private val DocumentNode.isList: Boolean
        get() =
            nodeType == GrazieDocumentType.BULLET_LIST ||
                    nodeType == GrazieDocumentType.NUMBERED_LIST ||
                    nodeType == GrazieDocumentType.CHECKED_LIST

    private val DocumentNode.isListItem: Boolean
        get() = nodeType == GrazieDocumentType.COMMON_LIST_ITEM ||
                nodeType == GrazieDocumentType.CHECKED_LIST_ITEM

    private fun DocumentNode.listItemMarker(state: State): String {
        val parent = state.ancestors.lastOrNull()?.nodeType

        return when {
            parent == GrazieDocumentType.BULLET_LIST -> "- "
            parent == GrazieDocumentType.NUMBERED_LIST -> {
                // Numbering is the 1-based position in the list, so the third item gets "3. ".
                val index = indexIn(state.ancestors.last())!!
                "${index + 1}. "
            }
            parent == GrazieDocumentType.CHECKED_LIST -> {
                val listItem = this as CheckedListItemNode
                if (listItem.checked) "- [x] " else "- [ ] "
            }
            else -> error("Unexpected parent for a list item: $parent")
        }
    }

    private val DocumentNode.isBlockQuote: Boolean
        get() = nodeType == GrazieDocumentType.QUOTE

    private val DocumentNode.isHeader: Boolean
        get() = nodeType == GrazieDocumentType.HEADER

    /**
     * Casts to HeaderNode, so it must only be used after isHeader has been checked.
     */
    private val DocumentNode.headerLevel: Int
        get() = when ((this as HeaderNode).headerType) {
            HeaderType.TITLE -> 1
            HeaderType.HEADING -> 2
            HeaderType.SUBHEADING -> 3
        }

    private val DocumentNode.isInline: Boolean
        get() = isImage || isText || this is BreakLineNode

    private val DocumentNode.isImage: Boolean
        get() = nodeType === GrazieDocumentType.IMAGE

    private val DocumentNode.isText: Boolean
        get() = nodeType == TextNode.Type

    private val DocumentNode.text: String
        get() = (this as TextNode).text

    /**
     * Counts, by identity, the children before this node. For children [a, b, c], b gives 1; an
     * absent node counts 3, which is outside the indices, so the result is null.
     */
    private fun DocumentNode.indexIn(parent: DocumentNode): Int? =
        parent.children.takeWhile { it !== this }.size
            .takeIf { it in parent.children.indices }

    private fun DocumentNode.nextSibling(state: State): DocumentNode? {
        // A node with no parent has no sibling.
        val parent = state.ancestors.lastOrNull() ?: return null
        val index = requireNotNull(indexIn(parent)) { "Node $this not found in the expected parent $parent" }
        return parent.children.getOrNull(index + 1)
    }

    private fun State.isAtLineStart(): Boolean = text.isEmpty() || "\n\r".contains(text.last())

    /**
     * Only the direct parent is checked, so text nested deeper under a header is not flattened.
     */
    private fun State.shouldFlattenText(): Boolean = ancestors.lastOrNull()?.isHeader == true

    /**
     * The receiver is the character before the delimiter run and the argument is the character
     * after it. A null value stands for the edge of the output and counts as whitespace.
     */
    private fun Char?.canOpenAsterisks(nextChar: Char?): Boolean = !nextChar.isUnicodeWhitespace(true) &&
            (
                    !nextChar.isAsciiPunctuation() ||
                            this.isUnicodeWhitespace(true) ||
                            this.isAsciiPunctuation()
                    )

    /**
     * The receiver is the last content character and the argument is the character following the
     * run.
     */
    private fun Char?.canCloseAsterisks(nextChar: Char?): Boolean = !this.isUnicodeWhitespace(true) &&
            (
                    !this.isAsciiPunctuation() ||
                            nextChar.isUnicodeWhitespace(true) ||
                            nextChar.isAsciiPunctuation()
                    )

    private fun Char?.isUnicodeWhitespace(nullAsWhitespace: Boolean = false): Boolean {
        // A null character returns the caller's flag, which defaults to not whitespace.
        if (this == null) return nullAsWhitespace

        return this.category == CharCategory.SPACE_SEPARATOR ||
                this in "\t\r\n" ||
                /* Form Feed char */
                this == '\u000C'
    }

    private fun Char?.isAsciiPunctuation(): Boolean =
        this != null && this in "!\"#\$%&'()*+,-./:;<=>?@[\\]^_`{|}~"

    private fun State.shouldEscape(c: Char): Boolean = when {
        c.isAsciiPunctuation() -> {
            when {
                // For example, "1." is written as "1\.", while a '.' after a letter is left as it
                // is.
                c in ".)" -> {
                    // Escape after a digit so that the text is not read as an ordered list marker
                    text.lastOrNull()?.isDigit() == true
                }

                // Characters in this set are always escaped, whatever their neighbours. Other
                // punctuation, such as '!' or ',', passes through unchanged.
                c in "#&*+-<=>@[\\]_`|~" -> {
                    // Escape all non-distinguishable punctuation characters
                    true
                }

                else -> false
            }
        }

        else -> false
    }

    private fun State.restoreState(
        initialTextLength: Int,
        initialAncestorsCopy: List<DocumentNode>,
        initialIndentComponentsCopy: List<String>
    ) {
        // The buffer is truncated to the snapshot length.
        text.setLength(initialTextLength)
        // Not clearing the collections if the content was not changed
        if (ancestors.lastOrNull() !== initialAncestorsCopy.lastOrNull()) {
            ancestors.clear()
            ancestors += initialAncestorsCopy
        }
        if (indentComponents.lastOrNull() !== initialIndentComponentsCopy.lastOrNull()) {
            indentComponents.clear()
            indentComponents += initialIndentComponentsCopy
        }
    }
}
