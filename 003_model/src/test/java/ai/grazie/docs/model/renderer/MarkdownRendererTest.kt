/*
 * Renders documents to Markdown with GrazieMarkdownDocumentRenderer and compares the exact output.
 * The checks cover block and mark syntax, the fallback to HTML for emphasis that cannot flank its
 * text, the escaping of special characters, hard breaks, sub-ranges that start inside a list, and
 * separating adjacent lists.
 */
package ai.grazie.docs.model.renderer

import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.model.Samples
import ai.grazie.docs.model.Samples.item
import ai.grazie.docs.model.Samples.paragraph
import ai.grazie.docs.model.marks.BoldMark
import ai.grazie.docs.model.marks.ItalicMark
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.model.nodes.lists.BulletListNode
import ai.grazie.docs.model.nodes.lists.NumberedListNode
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import kotlin.test.Test
import kotlin.test.assertEquals

class MarkdownRendererTest {
    /**
     * Renders the whole range of a document built from the given blocks.
     */
    private fun markdown(vararg blocks: BlockDocumentNode): String =
        GrazieDocument(RootNode("doc", arrayOf(*blocks))).let { it.text(GrazieMarkdownDocumentRenderer(), it.range) }

    @Test
    fun `renders every block and mark`() {
        val document = Samples.everything()
        // The code block's text is escaped rather than fenced. The underline mark adds no syntax,
        // the image uses its alt name and drops the caption, and the nested numbered item is
        // indented by two spaces.
        assertEquals("""
            # Title

            **Bold** and *italic* ~~gone~~ under
            [site](<https://example.com>)

            > Quoted

            val x \= "\<a\>"
            - one
              1. inner
            1. first
            2. second
            - [x] done
            - [ ] todo

            ![cat](<a.png>)
        """.trimIndent(), document.text(GrazieMarkdownDocumentRenderer(), document.range))
    }

    @Test
    fun `marks that cannot flank their text fall back to HTML`() {
        // Under CommonMark rules, "**" between letters works around "b". Around "(b)" it would sit
        // between a letter and punctuation, where it cannot open or close emphasis, so <strong> is
        // used instead.
        assertEquals("a**b**c a<strong>(b)</strong>c", markdown(paragraph(TextNode("a"), TextNode("b", arrayOf(BoldMark())), TextNode("c a"), TextNode("(b)", arrayOf(BoldMark())), TextNode("c"))))
        // Italic text that starts with a space cannot open emphasis with '*', so <em> is written
        // instead.
        assertEquals("x<em> y</em>", markdown(paragraph(TextNode("x"), TextNode(" y", arrayOf(ItalicMark())))))
        // Here '*' sits at the start and before a space, so plain Markdown emphasis is valid.
        assertEquals("*(y)* z", markdown(paragraph(TextNode("(y)", arrayOf(ItalicMark())), TextNode(" z"))))
    }

    @Test
    fun `escapes markdown characters and ordered list markers`() {
        // "1." at the start of a line would begin an ordered list, so its dot is escaped. '#' and
        // '*' are escaped, while parentheses are left as they are.
        assertEquals("1\\. \\#a \\*b\\* (c)", markdown(paragraph(TextNode("1. #a *b* (c)"))))
    }

    @Test
    fun `multi-line text keeps hard breaks`() {
        // A blank line inside a text node becomes a backslash hard break instead of splitting the
        // paragraph.
        assertEquals("a\\\nb", markdown(paragraph(TextNode("a\n\nb"))))
    }

    @Test
    fun `a range that starts inside a list keeps the list around its item`() {
        val third = item(paragraph(TextNode("three")))
        val document = GrazieDocument(RootNode("D", arrayOf(
            paragraph(TextNode("Hello "), TextNode("world")),
            NumberedListNode(arrayOf(item(paragraph(TextNode("one"))), item(paragraph(TextNode("two"))), third)),
            paragraph(TextNode("Second")),
        )))
        val markdown = { from: Int, to: Int -> document.text(GrazieMarkdownDocumentRenderer(), DocumentRange(DocumentPosition(from), DocumentPosition(to))) }
        // Rendering only the third item still writes "3.", so its place in the numbered list is
        // kept.
        assertEquals("3. three", document.text(GrazieMarkdownDocumentRenderer(), DocumentRange.of(document, third)!!))
        // Offsets 3 to 10 fall inside both text nodes of the first paragraph, yet the whole "Hello
        // world" is expected.
        assertEquals("Hello world", markdown(3, 10))
        // These offsets fall inside "Second", the last paragraph, which ends at the end of the
        // range; the full word is expected.
        assertEquals("Second", markdown(document.range.endExclusive.i - 6, document.range.endExclusive.i - 3))
    }

    @Test
    fun `two adjacent lists of the same type are kept apart by a comment`() {
        val list = { text: String -> BulletListNode(arrayOf(item(paragraph(TextNode(text))))) }
        // Without the HTML comment, two bullet lists in a row would read back as one list.
        assertEquals("- a\n<!-- end of list -->\n- b", markdown(list("a"), list("b")))
    }
}
