/*
 * Checks DocumentRange and DocumentPosition arithmetic: length, emptiness, containment with an
 * exclusive end, intersection, shifting, distance and ordering. It also checks both serialized
 * forms of a range and how a node's absolute range is found in a document.
 */
package ai.grazie.docs.position

import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.model.Samples.paragraph
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.text.TextRange
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class RangesTest {
    private fun range(start: Int, end: Int) = DocumentRange(DocumentPosition(start), DocumentPosition(end))

    @Test
    fun `ranges measure, contain, intersect and shift`() {
        val r = range(2, 5)
        assertEquals(3, r.length)
        assertTrue(range(4, 4).isEmpty() && r.isNotEmpty())
        // The end is exclusive: 2 lies in [2,5) and 5 does not.
        assertTrue(r.contains(DocumentPosition(2)) && !r.contains(DocumentPosition(5)))
        // A contained range may share the outer end; extending one past it fails.
        assertTrue(r.contains(range(3, 5)) && !r.contains(range(3, 6)))
        assertTrue(r.intersects(range(4, 9)))
        // Ranges that only touch at 5 do not intersect, since the end is exclusive.
        assertFalse(r.intersects(range(5, 9)))
        assertEquals(range(4, 5), r.intersect(range(4, 9)))
        assertEquals(range(12, 15), r.shift(10))
        assertEquals(TextRange(2, 5), r.toTextRange())
    }

    @Test
    fun `distance is zero for touching or intersecting ranges`() {
        // Distance is the gap between one range's end and the other's start, and 0 when they touch
        // or overlap.
        assertEquals(0, range(2, 5).distance(range(5, 9)))
        assertEquals(0, range(2, 5).distance(range(3, 4)))
        assertEquals(5, range(2, 5).distance(range(10, 15)))
        // The order does not matter: 10-5 gives 5 either way.
        assertEquals(5, range(10, 15).distance(range(2, 5)))
    }

    @Test
    fun `positions order and pick the larger or smaller`() {
        val (three, seven) = DocumentPosition(3) to DocumentPosition(7)
        assertTrue(three < seven && seven >= three)
        // compareTo returns the difference 3-7, not just its sign.
        assertEquals(-4, three.compareTo(seven))
        assertEquals(seven, maxOf(three, seven))
        assertEquals(three, minOf(seven, three))
    }

    @Test
    fun `the minified serializer writes an int pair`() {
        val json = Json.encodeToString(DocumentRange.Companion.MinifiedSerializer, range(2, 5))
        // The compact form is [start,end]; the default serializer must round-trip the same range.
        assertEquals("[2,5]", json)
        assertEquals(range(2, 5), Json.decodeFromString(DocumentRange.Companion.MinifiedSerializer, json))
        assertEquals(range(2, 5), Json.decodeFromString(DocumentRange.serializer(), Json.encodeToString(DocumentRange.serializer(), range(2, 5))))
    }

    @Test
    fun `of finds the absolute range of a node`() {
        val text = TextNode("ef")
        val second = paragraph(text)
        val document = GrazieDocument(RootNode("doc", arrayOf(paragraph(TextNode("abcd")), second)))
        // The first paragraph takes 4+2=6 positions, so the second opens at 6 and, holding "ef",
        // ends at 10; its text occupies 7 to 9.
        assertEquals(range(6, 10), DocumentRange.of(document, second))
        assertEquals(range(7, 9), DocumentRange.of(document, text))
        // A node that is not in the document's tree gives null.
        assertNull(DocumentRange.of(document, TextNode("zz")))
    }
}
