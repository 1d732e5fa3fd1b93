/*
 * Checks the registries of document types, node types and mark types: lookup by id, lookups scoped
 * to a document type, and the refusal of duplicates. A type registers itself when it is
 * constructed, and the registries persist across tests. Because of that, the test types use ids
 * such as "registries-test" that no model type takes.
 */
package ai.grazie.docs

import ai.grazie.docs.model.GrazieDocumentType
import ai.grazie.docs.model.marks.BoldMark
import ai.grazie.docs.model.marks.LinkMark
import ai.grazie.docs.model.nodes.ParagraphNode
import ai.grazie.docs.model.nodes.lists.CheckedListItemNode
import ai.grazie.docs.node.DocumentNodeType
import ai.grazie.docs.node.attribute.DocumentNodeAttributeKey
import ai.grazie.docs.node.mark.DocumentMarkType
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

class RegistriesTest {
    /**
     * Notes is an object, so it registers only when it is first touched; each use below passes
     * Notes as an argument ahead of the lookup, so Kotlin's left-to-right argument order registers
     * it before find runs.
     */
    private object Notes : DocumentType("registries-test")

    @Test
    fun `document types are found by id and refuse a second one with the same id`() {
        assertSame(GrazieDocumentType, DocumentType.find("grazie"))
        assertSame(Notes, DocumentType.find("registries-test"))
        assertTrue(DocumentType.values().toSet().containsAll(setOf(GrazieDocumentType, Notes)))
        assertNull(DocumentType.find("missing"))
        /**
         * A second type with the id "grazie" fails in its constructor with IllegalStateException
         * and this exact message, so document type ids are unique across the process.
         */
        assertEquals("Document type with id `grazie` already registered",
            assertFailsWith<IllegalStateException> { object : DocumentType("grazie") {} }.message)
    }

    /**
     * Test node type named "p" that delegates serialization to ParagraphNode's serializer.
     * Constructing it passes the document type, id and attribute keys to DocumentNodeType, which
     * registers them, so only registration behaviour is tested.
     */
    private class ParagraphType(type: DocumentType, id: Int, attributes: Set<DocumentNodeAttributeKey<*>> = emptySet()) :
        DocumentNodeType<ParagraphNode>(type, "p", id, attributes), KSerializer<ParagraphNode> by ParagraphNode.serializer()

    @Test
    fun `node types are found per document type and refuse duplicate ids or attribute names`() {
        assertSame(ParagraphNode.Type, DocumentNodeType.find(GrazieDocumentType, 11))
        assertNull(DocumentNodeType.find(GrazieDocumentType, 99))
        /**
         * Node ids are scoped per document type, so id 11 under Notes finds nothing.
         */
        assertNull(DocumentNodeType.find(Notes, 11))
        /**
         * Reusing id 11 under the same document type throws IllegalArgumentException, not the
         * IllegalStateException that document types use.
         */
        assertFailsWith<IllegalArgumentException> { ParagraphType(GrazieDocumentType, 11) }
        /**
         * A new document type opens a new id space, so id 11 can be registered again under it.
         */
        val fresh = object : DocumentType("registries-node-test") {}
        val own = ParagraphType(fresh, 11)
        assertSame(own, DocumentNodeType.find(fresh, 11))
        /**
         * A separate key object that shares its name with CheckedListItemNode.Keys.Checked, so the
         * failure below comes from the duplicate name alone and not from object identity.
         */
        val alsoChecked = object : DocumentNodeAttributeKey<Boolean>, KSerializer<Boolean> by Boolean.serializer() {
            override val name = "checked"
        }
        /**
         * Id 12 is unused in this document type, so the exception can only come from the two
         * attribute keys sharing a name.
         */
        assertFailsWith<IllegalArgumentException> { ParagraphType(fresh, 12, setOf(CheckedListItemNode.Keys.Checked, alsoChecked)) }
    }

    @Test
    fun `mark types are found and listed per document type and refuse duplicate ids`() {
        assertSame(LinkMark.Type, DocumentMarkType.find(GrazieDocumentType, 4))
        // values lists every mark type registered for the document type; exactly these five names
        // are registered.
        assertEquals(setOf("bold", "italic", "strike", "underline", "link"), DocumentMarkType.values(GrazieDocumentType)!!.map { it.name }.toSet())
        // A document type with no marks gets null from values, not an empty collection.
        assertNull(DocumentMarkType.values(Notes))
        assertFailsWith<IllegalArgumentException> {
            // The name "bold2" is new but mark id 0 is already taken, so mark types are refused on
            // duplicate ids.
            object : DocumentMarkType<BoldMark>(GrazieDocumentType, "bold2", 0), KSerializer<BoldMark> by BoldMark.serializer() {}
        }
    }
}
