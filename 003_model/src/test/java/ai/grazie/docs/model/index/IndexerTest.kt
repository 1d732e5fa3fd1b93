/*
 * Checks GrazieDocumentIndexer. The name becomes one part and the content another, with one
 * indexable node per top-level block. mapToOriginal turns offsets in a node's text back into
 * document positions. The checks also cover the order-insensitive hashes and the reuse of text
 * from a previous index for unchanged blocks.
 */
package ai.grazie.docs.model.index

import ai.grazie.docs.index.IndexableDocument
import ai.grazie.docs.index.IndexableNode
import ai.grazie.docs.index.IndexablePartType
import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.model.Samples.header
import ai.grazie.docs.model.Samples.item
import ai.grazie.docs.model.Samples.paragraph
import ai.grazie.docs.model.enums.HeaderType
import ai.grazie.docs.model.nodes.BreakLineNode
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.model.nodes.lists.BulletListNode
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import ai.grazie.text.TextRange
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertNotSame
import kotlin.test.assertNull
import kotlin.test.assertSame

class IndexerTest {
    private val title = header(HeaderType.TITLE, "Title")
    /**
     * The break line splits the text, and the indexer renders it as a blank line, giving
     * "ab\n\ncd".
     */
    private val text = paragraph(TextNode("ab"), BreakLineNode(), TextNode("cd"))
    private val list = BulletListNode(arrayOf(item(paragraph(TextNode("x"))), item(paragraph(TextNode("y")))))

    private fun document(vararg blocks: BlockDocumentNode) = GrazieDocument(RootNode("Name", arrayOf(*blocks)))
    private val document = document(title, text, list)

    private fun range(start: Int, end: Int) = DocumentRange(DocumentPosition(start), DocumentPosition(end))
    /**
     * Reduces an index to (part type, texts of its nodes), so different ways of indexing can be
     * compared.
     */
    private fun texts(indexed: IndexableDocument) = indexed.parts.map { part -> part.type to part.nodes.map { it.text.value } }

    @Test
    fun `index gives the name and one node per top-level block`() {
        // The list block becomes a single node whose text is "x\n\ny\n\n", separators included.
        val indexed = GrazieDocumentIndexer.index(document)
        assertEquals(listOf(
            IndexablePartType.Name to listOf("Name"),
            IndexablePartType.Content to listOf("Title", "ab\n\ncd", "x\n\ny\n\n"),
        ), texts(indexed))
        // The IndexableDocument constructor and toIndexable must give the same texts as the
        // indexer itself.
        assertEquals(texts(indexed), texts(IndexableDocument(document)))
        assertEquals(texts(indexed), texts(document.toIndexable()))
    }

    @Test
    fun `mapToOriginal maps text back to the document, and separators to nothing`() {
        // Title 0..7, paragraph 7..14 ("ab" 8..10, break 10, "cd" 11..13), list 14..26 ("x" 17..18, "y" 22..23).
        val (_, paragraphNode, listNode) = GrazieDocumentIndexer.index(document).parts[1].nodes
        // In "ab\n\ncd", indices 1 to 5 cover "b\n\nc". 'b' is at document position 9 and 'c' at
        // 11, so the mapped range is 9 to 12.
        assertEquals(range(9, 12), paragraphNode.mapToOriginal(TextRange(1, 5)))
        // Indices 4 to 6 are "cd", which sits at 11 to 13 in the document.
        assertEquals(range(11, 13), paragraphNode.mapToOriginal(TextRange(4, 6)))
        // Indices 2 to 4 cover only the "\n\n" that stands for the break, so there is nothing to
        // map to.
        assertNull(paragraphNode.mapToOriginal(TextRange(2, 4)))
        // "x\n\ny" spans from 'x' at 17 to the end of 'y' at 23, across the boundary between the
        // two items.
        assertEquals(range(17, 23), listNode.mapToOriginal(TextRange(0, 4)))
        // A plain Text node maps offsets unchanged.
        assertEquals(range(3, 5), IndexableNode.Text("name").mapToOriginal(TextRange(3, 5)))
    }

    @Test
    fun `equal blocks each map to their own place`() {
        // "same" 0..6, "other" 6..13, "same" 13..19.
        val (first, _, third) = GrazieDocumentIndexer.index(
            document(paragraph(TextNode("same")), paragraph(TextNode("other")), paragraph(TextNode("same")))
        ).parts[1].nodes
        // The first paragraph opens at 0, so its text starts at 1.
        assertEquals(range(1, 5), first.mapToOriginal(TextRange(0, 4)))
        // An identical block must not map to the first match; the third paragraph opens at 13, so
        // its text lies at 14 to 18.
        assertEquals(range(14, 18), third.mapToOriginal(TextRange(0, 4)))
    }

    @Test
    fun `hashes ignore block order, and previous texts are reused for unchanged blocks`() {
        val first = GrazieDocumentIndexer.index(document)
        // Reordering the same blocks keeps the hash, while dropping one changes it.
        assertEquals(first.hash, GrazieDocumentIndexer.index(document(list, text, title)).hash)
        assertNotEquals(first.hash, GrazieDocumentIndexer.index(document(title, list)).hash)
        // Indexing the same document twice gives the same content hash.
        assertEquals(first.parts[1].hash, GrazieDocumentIndexer.index(document).parts[1].hash)

        val changed = document(title, paragraph(TextNode("new")), list)
        val again = GrazieDocumentIndexer.index(changed, previous = first)
        // With `previous`, the unchanged list block keeps the very same text object. Without
        // `previous`, a new one is built.
        assertSame(first.parts[1].nodes[2].text, again.parts[1].nodes[2].text)
        assertNotSame(first.parts[1].nodes[2].text, GrazieDocumentIndexer.index(changed).parts[1].nodes[2].text)
    }
}
