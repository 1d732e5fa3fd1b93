/*
 * Checks two tree walkers over a fixed document: a paragraph of two texts followed by a bullet
 * list. NodeVisitorWithRanges gives each entered node its absolute range and its previous and next
 * siblings. NodeVisitorWithState carries a caller-owned state through enter and leave, and a
 * DocumentNodeFilter decides per node whether it is reported and walked.
 */
package ai.grazie.docs.node.visitor

import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.model.Samples.item
import ai.grazie.docs.model.Samples.paragraph
import ai.grazie.docs.model.nodes.ParagraphNode
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.model.nodes.lists.BulletListNode
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.visitor.NodeVisitorWithRanges.Location
import kotlin.test.Test
import kotlin.test.assertEquals

class VisitorsTest {
    private val list = BulletListNode(arrayOf(item(paragraph(TextNode("xy")))))
    private val document = GrazieDocument(RootNode("doc", arrayOf(paragraph(TextNode("ab"), TextNode("cd")), list)))

    /**
     * Text nodes are labelled by their text and all other nodes by their type name.
     */
    private fun name(node: DocumentNode) = (node as? TextNode)?.text ?: node.nodeType.name

    @Test
    fun `the ranges visitor gives each node its absolute range and neighbours`() {
        val seen = mutableListOf<String>()
        object : NodeVisitorWithRanges<DocumentNode>() {
            override fun enter(node: DocumentNode, location: Location<DocumentNode>): Boolean {
                val r = location.range
                seen += "${name(node)} ${r.start.i}-${r.endExclusive.i} ${location.previous?.let(::name)} ${location.next?.let(::name)}"
                // Returning false for paragraphs stops descent into them, so "ab" and "cd" never
                // appear; the list's inner paragraph is still entered, but its text is not.
                return node !is ParagraphNode
            }
        }.visit(document)
        // Every non-text node takes one position to open and one to close, and text takes one per
        // character: the paragraph is 2+2+2=6 wide, and list, item, paragraph and "xy" give
        // 2+2+2+2=8. Neighbours are siblings only, so the deeper nodes have none.
        assertEquals(listOf(
            "root 0-14 null null", "paragraph 0-6 null bullet_list", "bullet_list 6-14 paragraph null",
            "list_item 7-13 null null", "paragraph 8-12 null null",
        ), seen)
    }

    /**
     * Records "+" with the text, if any, when a node is entered and "-" when it is left, so the
     * list shows which nodes the filter let through.
     */
    private class Recorder(filter: (DocumentNode) -> DocumentNodeFilter) : NodeVisitorWithState<MutableList<String>>(filter) {
        override fun enter(node: DocumentNode, state: MutableList<String>) { state += "+" + (node as? TextNode)?.text.orEmpty() }
        override fun leave(node: DocumentNode, state: MutableList<String>) { state += "-" }
    }

    @Test
    fun `the state visitor honours ACCEPT, SKIP and SKIP_NESTED`() {
        val events = mutableListOf<String>()
        Recorder { node ->
            when {
                node is ParagraphNode -> DocumentNodeFilter.SKIP
                node === list -> DocumentNodeFilter.SKIP_NESTED
                else -> DocumentNodeFilter.ACCEPT
            }
        }.visit(document.content, events)
        // The root is reported first and last. The paragraph is SKIP, so it is not reported but
        // its texts are. The list is SKIP_NESTED, so neither it nor anything under it appears.
        assertEquals(listOf("+", "+ab", "-", "+cd", "-", "-"), events)
    }
}
