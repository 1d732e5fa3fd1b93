/*
 * Checks how the docs module's identifier and path values behave: the two JSON forms of a document
 * ID, equality of attachment IDs, normalisation and depth limit of folder paths, and which
 * highlighter fields take part in equality. Each test builds its own values from the fixed UUID
 * and ID fields and asserts on them directly.
 */
package ai.grazie.docs

import ai.grazie.docs.attachment.DocumentAttachmentID
import ai.grazie.docs.highlight.DocumentHighlighter
import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import ai.grazie.docs.workspace.FolderPath
import ai.grazie.utils.mpp.UUID
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

class IdsTest {
    /**
     * The first 16 hex digits give a high half of 1 and the last 16 give a low half of
     * 0xff00000000000002, so the compact form below shows both halves, one with its top bit set.
     */
    private val uuid = UUID.ofText("00000000-0000-0001-ff00-000000000002")
    private val id = DocumentID(uuid)

    @Test
    fun `document ids serialize as text or as two longs`() {
        val text = Json.encodeToString(DocumentID.serializer(), id)
        assertEquals("\"00000000-0000-0001-ff00-000000000002\"", text)
        assertEquals(id, Json.decodeFromString(DocumentID.serializer(), text))

        // MinifiedSerializer writes the UUID as an array of its high and low longs;
        // 0xff00000000000002 is above Long.MAX_VALUE, so toLong gives the negative signed value
        // that the JSON must hold.
        val longs = Json.encodeToString(DocumentID.MinifiedSerializer, id)
        assertEquals("[1,${0xff00000000000002uL.toLong()}]", longs)
        assertEquals(id, Json.decodeFromString(DocumentID.MinifiedSerializer, longs))
        // The ID's path is a single segment equal to the UUID text.
        assertEquals(listOf(uuid.text), id.path.toList())
    }

    @Test
    fun `attachment ids compare both their fields`() {
        val other = DocumentID(UUID.ofText("00000000-0000-0000-0000-000000000009"))
        val attachment = DocumentAttachmentID(uuid, id)
        // UUID.ofText builds a separate UUID object here, so this equality rests on the UUID's
        // value, not on its identity.
        assertEquals(attachment, DocumentAttachmentID(UUID.ofText(uuid.text), id))
        assertNotEquals(attachment, DocumentAttachmentID(uuid, other))
        assertEquals(attachment, Json.decodeFromString(DocumentAttachmentID.serializer(), Json.encodeToString(DocumentAttachmentID.serializer(), attachment)))
    }

    @Test
    fun `folder paths are normalised, render from the root and are at most 14 deep`() {
        // Surrounding blanks and empty segments from leading, trailing or doubled slashes are
        // dropped, so " /a//b /" keeps only "a" and "b".
        assertEquals(listOf("a", "b"), FolderPath(" /a//b /").parts)
        // Parts given as a list are split on slashes and trimmed in the same way: "a/ b" becomes
        // "a" and "b", and the blank part disappears.
        assertEquals("/a/b", FolderPath(listOf("a/ b", " ")).toAbsoluteString())
        assertTrue(FolderPath("/").isRoot)
        assertEquals("/", FolderPath("").toAbsoluteString())
        // Fourteen segments are accepted and fifteen throw, so the depth limit of 14 is inclusive.
        FolderPath((1..14).joinToString("/"))
        assertFailsWith<IllegalArgumentException> { FolderPath((1..15).joinToString("/")) }
    }

    @Test
    fun `highlighters compare replacements by content and ignore the error`() {
        val range = DocumentRange(DocumentPosition(1), DocumentPosition(3))
        val ranges = DocumentHighlighter.Ranges(range, range)
        val a = DocumentHighlighter(ranges, arrayOf("x"), "m", DocumentHighlighter.Error("e", DocumentHighlighter.Type.Spelling))
        val b = DocumentHighlighter(ranges, arrayOf("x"), "m", DocumentHighlighter.Error("f", DocumentHighlighter.Type.Grammar))
        // a and b differ only in their Error, yet they are equal and share a hash code, so the
        // Error takes no part in equals or hashCode.
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        // Both sides hold separate arrayOf("x") instances and still compare equal, so replacements
        // are compared by content; changing the content to "y" breaks the equality.
        assertNotEquals(a, b.copy(replacements = arrayOf("y")))
        assertNotEquals(a, b.copy(message = "n"))
    }
}
