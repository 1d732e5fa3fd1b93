/*
 * Checks how an absolute position resolves inside one node tree, and the helpers that walk that
 * tree. resolve turns a position into the chain of enclosing nodes with depth, offset inside a
 * text and neighbouring siblings. ancestor, index, before, start, end and after derive boundaries
 * from that chain. All tests share the tree built from the fields below.
 */
package ai.grazie.docs.position

import ai.grazie.docs.model.Samples.item
import ai.grazie.docs.model.Samples.paragraph
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.model.nodes.lists.BulletListNode
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.child
import ai.grazie.docs.node.descendants
import ai.grazie.docs.node.firstChildOrFail
import ai.grazie.docs.node.lastChild
import ai.grazie.docs.node.nodeAt
import ai.grazie.docs.node.nodesBetween
import ai.grazie.docs.node.resolve
import ai.grazie.docs.node.substring
import ai.grazie.docs.node.textContent
import ai.grazie.text.TextRange
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertSame

/**
 * Root: P1 ("ab", "cd") at 0..6, P2 ("ef", "g") at 6..11, a bullet list at 11..19 holding one item
 * with P3 ("xy"); "xy" lies at 14..16.
 */
class PositionsTest {
    private val ab = TextNode("ab")
    private val cd = TextNode("cd")
    private val xy = TextNode("xy")
    private val p1 = paragraph(ab, cd)
    private val p2 = paragraph(TextNode("ef"), TextNode("g"))
    private val p3 = paragraph(xy)
    private val item = item(p3)
    private val list = BulletListNode(arrayOf(item))
    private val root = RootNode("doc", arrayOf(p1, p2, list))

    private fun pos(i: Int) = DocumentPosition(i)

    @Test
    fun `resolve gives depth, parent, text offset and path`() {
        // Position 2 lies between "a" and "b": p1 opens at 0 and its content starts at 1, so the
        // offset inside "ab" is 1, and a text that the position splits counts as the sibling
        // before it.
        val inText = root.resolve(pos(2))
        assertEquals(1, inText.depth)
        assertSame(p1, inText.parent)
        assertEquals(1, inText.textOffset)
        assertSame(ab, inText.siblingBefore)
        // Each path entry holds the enclosing node, the index taken inside it and the position
        // where its content starts: root at 0, p1 at 1.
        assertEquals(listOf(DocumentPositionPathEntry(root, 0, pos(0)), DocumentPositionPathEntry(p1, 0, pos(1))), inText.path.toList())

        // The list opens at 11, so its content starts at 12, the item's at 13 and p3's at 14;
        // position 14 is at depth 3, with nothing before it and "xy" after it.
        val deep = root.resolve(pos(14))
        assertEquals(3, deep.depth)
        assertSame(p3, deep.parent)
        assertNull(deep.siblingBefore)
        assertSame(xy, deep.siblingAfter)
        assertEquals(listOf(root, list, item, p3), deep.path.map { it.node })

        // 19 is the end of the root's content, so the position is at depth 0, right after the
        // list.
        val end = root.resolve(pos(19))
        assertEquals(0, end.depth)
        assertSame(list, end.siblingBefore)
        assertNull(end.siblingAfter)
    }

    @Test
    fun `ancestor, index, before, start, end and after follow the node sizes`() {
        val deep = root.resolve(pos(15))
        assertEquals(listOf(root, list, item, p3), (0..3).map { deep.ancestor(it) })
        // The list is the root's third child, so its index is 2; each deeper node is the first
        // child of its parent.
        assertEquals(listOf(2, 0, 0, 0), (0..3).map { deep.index(it) })
        // before(d) is where the depth-d ancestor opens: list 11, item 12, p3 13. At depth 4, one
        // below the deepest node, before gives the position itself, 15.
        assertEquals(listOf(11, 12, 13, 15), (1..4).map { deep.before(it).i })
        // start(d) is where the depth-d ancestor's content begins, one past its opening; at depth
        // 4 it is again the position itself.
        assertEquals(listOf(0, 12, 13, 14, 15), (0..4).map { deep.start(it).i })
        // end(d) is where the depth-d ancestor's content ends: p3's content is 14+2=16, and each
        // outer node's content ends one step further out.
        assertEquals(listOf(19, 18, 17, 16, 15), (0..4).map { deep.end(it).i })
        // after(d) is end(d)+1 for the real ancestors (19, 18, 17), and the position itself at
        // depth 4.
        assertEquals(listOf(19, 18, 17, 15), (1..4).map { deep.after(it).i })
        assertEquals(3, deep.depth)
    }

    @Test
    fun `out-of-range positions and depths fail`() {
        // The root's content size is 19, so 20 is out of range, and so is any negative position.
        assertFailsWith<IllegalArgumentException> { root.resolve(pos(20)) }
        assertFailsWith<IllegalArgumentException> { root.resolve(pos(-1)) }
        val shallow = root.resolve(pos(2))
        // The resolved position has depth 1, so ancestor(2) and after(3) exceed depth+1, before(0)
        // has no node to stand before, and a negative depth fails.
        assertFailsWith<IllegalArgumentException> { shallow.ancestor(2) }
        assertFailsWith<IllegalArgumentException> { shallow.before(0) }
        assertFailsWith<IllegalArgumentException> { shallow.after(3) }
        assertFailsWith<IllegalArgumentException> { shallow.end(-1) }
    }

    @Test
    fun `min, max and lcaDepth compare positions of one root`() {
        val a = root.resolve(pos(2))
        val b = root.resolve(pos(14))
        val c = root.resolve(pos(15))
        // min and max return one of the two resolved objects themselves, not new copies.
        assertSame(a, a.min(b))
        assertSame(b, a.max(b))
        // a sits under p1 and b under p3, so their deepest common ancestor is the root; b and c
        // both sit in p3, at depth 3.
        assertEquals(0, a.lcaDepth(b))
        assertEquals(3, b.lcaDepth(c))
        // compareTo returns the difference 2-15, not just its sign.
        assertEquals(-13, a.compareTo(c))
        val other = RootNode("other", arrayOf(p1)).resolve(pos(2))
        // The other root holds the same p1 node, yet positions from different roots are refused.
        assertFailsWith<IllegalArgumentException> { a.min(other) }
        assertFailsWith<IllegalArgumentException> { a.lcaDepth(other) }
        val twins = RootNode("twins", arrayOf(paragraph(TextNode("same")), paragraph(TextNode("same"))))
        // The two paragraphs are equal in content, yet positions 2 and 8 share only the root, so
        // ancestors are told apart even when their contents are equal.
        assertEquals(0, twins.resolve(pos(2)).lcaDepth(twins.resolve(pos(8))))
    }

    @Test
    fun `nodeAt finds the node right after a position`() {
        // nodeAt gives the node that opens or runs at a position: p1 opens at 0, "ab" starts at 1
        // and still covers 2. At 5 nothing follows inside p1, so it returns null.
        assertSame(p1, root.nodeAt(pos(0)))
        assertSame(ab, root.nodeAt(pos(1)))
        assertSame(ab, root.nodeAt(pos(2)))
        assertNull(root.nodeAt(pos(5)))
        assertSame(p2, root.nodeAt(pos(6)))
        assertSame(xy, root.nodeAt(pos(15)))
        assertFailsWith<IllegalArgumentException> { root.nodeAt(pos(20)) }
    }

    @Test
    fun `descendants, nodesBetween and textContent walk the tree`() {
        val seen = mutableListOf<Pair<DocumentNode, Int>>()
        // The callback gets each node with its absolute start; returning false for the list skips
        // its subtree. "cd" starts at 1+2=3, and p2's texts start at 7 and 9.
        root.descendants { node, _, _, _, posInRoot, _ -> seen += node to posInRoot.i; node !== list }
        assertEquals(listOf(p1 to 0, ab to 1, cd to 3, p2 to 6, p2.child(0)!! to 7, p2.child(1)!! to 9, list to 11), seen)

        val between = mutableListOf<DocumentNode>()
        // 7..10 covers all of "ef" (7-9) and "g" (9-10), so p2 and both texts are reported; a
        // range whose end comes before its start throws.
        root.nodesBetween(pos(7), pos(10)) { node, _, _, _, _, _ -> between += node; true }
        assertEquals(listOf<DocumentNode>(p2, p2.firstChildOrFail(), p2.lastChild()!!), between)
        assertFailsWith<IllegalArgumentException> { root.nodesBetween(pos(3), pos(2)) { _, _, _, _, _, _ -> true } }

        // Texts in one block are joined with nothing, and blocks are joined with a newline by
        // default or with the given separator.
        assertEquals("abcd\nefg\nxy", root.textContent())
        assertEquals("abcd | efg | xy", root.textContent(" | "))
    }

    @Test
    fun `text substrings take ranges of their own node only`() {
        // A node range pairs a text range with its node; substring takes only ranges of its own
        // node, and a range whose ends lie in two different nodes fails when it is built.
        assertEquals("b", ab.substring(DocumentNodeRange(TextRange(1, 2), ab)))
        assertEquals("d", cd.substring(DocumentNodeRange(DocumentNodePosition(cd, 1), DocumentNodePosition(cd, 2))))
        assertFailsWith<IllegalArgumentException> { ab.substring(DocumentNodeRange(TextRange(0, 1), cd)) }
        assertFailsWith<IllegalArgumentException> { DocumentNodeRange(DocumentNodePosition(ab, 0), DocumentNodePosition(cd, 1)) }
        assertEquals(TextRange(0, 1), NodeRange(NodePosition(ab, 0), NodePosition(ab, 1)).range)
        assertFailsWith<IllegalArgumentException> { NodeRange(NodePosition(ab, 0), NodePosition(cd, 1)) }
    }
}
