/*
 * Checks a GrazieDocument built from two one-paragraph blocks. It covers the range of its content,
 * the root positions that `at` returns on either side of an offset, and `rename`, which must give
 * a new document and leave the receiver unchanged.
 */
package ai.grazie.docs.model

import ai.grazie.docs.model.Samples.paragraph
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.position.DocumentNodePosition
import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNotEquals
import kotlin.test.assertSame

class GrazieDocumentTest {
    private val document = GrazieDocument(RootNode("doc", arrayOf(paragraph(TextNode("Hello")), paragraph(TextNode("Bye")))))

    @Test
    fun `range covers the content and at gives positions on the root`() {
        // Each paragraph spans its text plus one position on each side. "Hello" takes 7 and "Bye"
        // takes 5, so the range ends at 12.
        assertEquals(DocumentRange(DocumentPosition(0), DocumentPosition(12)), document.range)
        assertEquals(DocumentNodePosition(document.content, 3), document.at(DocumentPosition(3), before = false))
        // With before = true, offset 3 resolves to root offset 2, one less than with before =
        // false.
        assertEquals(DocumentNodePosition(document.content, 2), document.at(DocumentPosition(3), before = true))
        assertEquals(DocumentNodePosition(document.content, 12), document.at(DocumentPosition(12), before = false))
        // Offset 0 has nothing before it and 13 is past the end, so both calls throw.
        assertFailsWith<IllegalArgumentException> { document.at(DocumentPosition(0), before = true) }
        assertFailsWith<IllegalArgumentException> { document.at(DocumentPosition(13), before = false) }
    }

    @Test
    fun `rename keeps the children and changes the name and hash`() {
        val renamed = document.rename("other")
        assertEquals("other", renamed.name)
        assertEquals("doc", document.name)
        // assertSame requires the renamed document to share the very same children object, not a
        // copy.
        assertSame(document.content.children, renamed.content.children)
        assertNotEquals(document.hash, renamed.hash)
    }
}
