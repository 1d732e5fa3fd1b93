/*
 * Renders documents to plain text with the Grazie plain-text and preview renderers and with
 * DefaultDocumentRenderer, across whole ranges and sub-ranges. It also defines a small
 * GenericSBDocumentRenderer of its own, to show that a caller's renderer works through the
 * one-argument `text`.
 */
package ai.grazie.docs.model.renderer

import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.model.Samples
import ai.grazie.docs.model.Samples.paragraph
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.position.DocumentNodeRange
import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import ai.grazie.docs.renderer.DefaultDocumentRenderer
import ai.grazie.docs.renderer.DocumentRenderer
import kotlin.test.Test
import kotlin.test.assertEquals

class PlainTextRendererTest {
    private val document = Samples.everything()
    /**
     * The nested numbered item is indented by four spaces, and list items are numbered.
     */
    private val lists = "    1. inner\n1. first\n2. second\n"

    @Test
    fun `plain text renders numbered items, checkmarks and nested indentation`() {
        assertEquals("Title\nBold and italic gone under\nsite\nQuoted\nval x = \"<a>\"\n* one\n$lists[x] done\n[ ] todo\n\n",
            document.text(GraziePlainTextDocumentRenderer(), document.range))
        // The preview variant swaps '*' and the [x]/[ ] markers for Unicode bullet and ballot-box
        // characters.
        assertEquals("Title\nBold and italic gone under\nsite\nQuoted\nval x = \"<a>\"\n\u2022 one\n$lists\u2611 done\n\u2610 todo\n\n",
            document.text(GraziePlainTextDocumentRenderer.preview, document.range))
    }

    @Test
    fun `the preview renderer marks items and ends paragraphs with a blank line`() {
        val preview = document.text(GraziePlainPreviewDocumentRenderer(), document.range)
        // This renderer ends headers, paragraphs and items with a blank line. The quote and code
        // block texts run on with no separator.
        assertEquals("Title\n\nBold and italic gone under\nsite\n\nQuotedval x = \"<a>\"* one\n\n* inner\n\n* first\n\n* second\n\n" +
                "[x] done\n\n[ ] todo\n\n\n\n", preview)
    }

    private val two = GrazieDocument(RootNode("two", arrayOf(paragraph(TextNode("Hello world")), paragraph(TextNode("Bye")))))

    @Test
    fun `only a sub-range is rendered`() {
        val range = DocumentRange(DocumentPosition(7), DocumentPosition(15))
        // In "Hello world" (positions 1 to 12), 'w' is at 7, and 'B' of "Bye" is at 14, so the
        // range ends right after it. DefaultDocumentRenderer puts a blank line between the
        // paragraphs.
        assertEquals("world\n\nB", two.text(DefaultDocumentRenderer(), range))
        assertEquals("Hello world\n\nBye\n\n", two.text(DefaultDocumentRenderer(), two.range))
        // The plain-text renderer puts a single newline between the paragraphs.
        assertEquals("world\nB", two.text(GraziePlainTextDocumentRenderer(), range))
    }

    /**
     * Appends the part of each text node that falls within the range, in upper case, and appends
     * '|' when a block is left. The expected output shows one '|' after each paragraph.
     */
    private class Upper : GenericSBDocumentRenderer<DocumentNode, Upper.State>() {
        class State : DocumentRenderer.State(), GenericSBState

        override fun initialState() = State()
        /**
         * Both initialState and initial return a fresh State.
         */
        override fun initial() = State()
        override fun enter(range: DocumentNodeRange<out DocumentNode>, state: State) {}
        override fun process(range: DocumentNodeRange<out DocumentNode>, state: State) {
            (range.node as? TextNode)?.let { state.append(range.range.substring(it.text).uppercase()) }
        }
        override fun leave(range: DocumentNodeRange<out DocumentNode>, state: State) {
            if (range.node is BlockDocumentNode) state.append('|')
        }
    }

    @Test
    fun `a caller's GenericSB renderer renders through the one-argument text`() {
        // The one-argument `text` renders the whole document.
        assertEquals("HELLO WORLD|BYE|", two.text(Upper()))
    }
}
