/*
 * Checks how SearchableDocument.invoke splits a document into searchable text, and how nodes map
 * offsets in that text back to document positions. The document has a Name part and a Content
 * part, with one node per top-level block, and each paragraph's text ends in a blank line.
 * mapToOriginal is tested on adjacent text, on separator-only ranges, on ranges that cross a
 * separator, and on equal blocks at different places. The last test fixes which hashes depend on
 * node order and part type.
 */
package ai.grazie.docs.model.search

import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.model.Samples.item
import ai.grazie.docs.model.Samples.paragraph
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.model.nodes.lists.BulletListNode
import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import ai.grazie.docs.search.model.PartType
import ai.grazie.docs.search.node.SearchableDocument
import ai.grazie.docs.search.node.SearchableNode
import ai.grazie.docs.search.node.SearchablePart
import ai.grazie.text.TextRange
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNotEquals
import kotlin.test.assertNull

class SearchableDocumentTest {
    /**
     * Two adjacent text nodes, so "ab" ends exactly where "cd" starts.
     */
    private val text = paragraph(TextNode("ab"), TextNode("cd"))
    private val list = BulletListNode(arrayOf(item(paragraph(TextNode("x"))), item(paragraph(TextNode("y")))))
    private val document = GrazieDocument(RootNode("Name", arrayOf(text, list)))

    private fun range(start: Int, end: Int) = DocumentRange(DocumentPosition(start), DocumentPosition(end))

    @Test
    fun `invoke gives the name and one searchable node per block`() {
        // The Name part holds the root's name as its only node. The paragraph's two text nodes
        // join into "abcd", and each list item's paragraph ends in its own "\n\n".
        val searchable = SearchableDocument.invoke(document)
        assertEquals(listOf(PartType.Name to listOf("Name"), PartType.Content to listOf("abcd\n\n", "x\n\ny\n\n")),
            searchable.parts.map { part -> part.type to part.nodes.map { it.text.value } })
        // A content node's hash is the block's hashCode.
        assertEquals(listOf(text.hashCode(), list.hashCode()), searchable.parts[1].nodes.map { it.hash })
    }

    @Test
    fun `mapToOriginal maps adjacent text and refuses ranges split by a separator`() {
        // Paragraph 0..6 ("ab" 1..3, "cd" 3..5); list 6..18 ("x" 9..10, "y" 14..15).
        val (paragraphNode, listNode) = SearchableDocument.invoke(document).parts[1].nodes
        // Offsets 1..5 of "abcd\n\n" are "bcd\n". The trailing newline is dropped, and b at 2
        // through d ending at 5 gives 2..5.
        assertEquals(range(2, 5), paragraphNode.mapToOriginal(TextRange(1, 5)))
        // Offsets 4..6 hold only separator characters, so there is no position to map to.
        assertNull(paragraphNode.mapToOriginal(TextRange(4, 6)))
        // Offsets 2..4 of "x\n\ny\n\n" are "\ny". The leading newline is dropped, leaving y at
        // 14..15.
        assertEquals(range(14, 15), listNode.mapToOriginal(TextRange(2, 4)))
        // Offsets 0..4 cover x, the separator and y, two texts apart in the document, so the call
        // throws instead of returning null.
        assertFailsWith<IllegalArgumentException> { listNode.mapToOriginal(TextRange(0, 4)) }
    }

    @Test
    fun `equal blocks each collect and map their own text`() {
        // "same" 0..6, "other" 6..13, "same" 13..19.
        val same = { paragraph(TextNode("same")) }
        val nodes = SearchableDocument.invoke(GrazieDocument(RootNode("Name", arrayOf(same(), paragraph(TextNode("other")), same())))).parts[1].nodes
        assertEquals(listOf("same\n\n", "other\n\n", "same\n\n"), nodes.map { it.text.value })
        // Both copies of "same" map offsets 0..4 to their own place, 1..5 and 14..18. A node is
        // tied to its block by position, not by equality.
        assertEquals(range(1, 5), nodes[0].mapToOriginal(TextRange(0, 4)))
        assertEquals(range(14, 18), nodes[2].mapToOriginal(TextRange(0, 4)))
    }

    @Test
    fun `part hashes keep the node order, document hashes do not`() {
        val a = SearchableNode.Text("a")
        val b = SearchableNode.Text("b")
        // A part hash changes when its nodes are reordered.
        assertNotEquals(SearchablePart(PartType.Content, listOf(a, b)).hash, SearchablePart(PartType.Content, listOf(b, a)).hash)
        // A part hash does not depend on the part type.
        assertEquals(SearchablePart(PartType.Name, listOf(a, b)).hash, SearchablePart(PartType.Content, listOf(a, b)).hash)
        // The two documents share only the set {a, b} of node texts. Equal hashes show that order,
        // repeats and the split into parts do not count.
        assertEquals(
            SearchableDocument(listOf(SearchablePart(PartType.Content, listOf(a, b, a)))).hash,
            SearchableDocument(listOf(SearchablePart(PartType.Name, listOf(b)), SearchablePart(PartType.Content, listOf(a)))).hash,
        )
        // A node built from a plain string maps offsets unchanged.
        assertEquals(range(1, 2), a.mapToOriginal(TextRange(1, 2)))
    }
}
