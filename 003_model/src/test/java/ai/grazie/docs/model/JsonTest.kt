/*
 * Round-trips documents through the node serializer, GrazieDocumentJson and the JSON.Document and
 * JSON.DocumentPretty instances. It also pins the exact error messages for an unknown node type, a
 * missing required attribute and decoding with no module context.
 */
package ai.grazie.docs.model

import ai.grazie.docs.attribute.DocumentAttribute
import ai.grazie.docs.attribute.DocumentAttributes
import ai.grazie.docs.DocumentID
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.lists.CheckedListItemNode
import ai.grazie.docs.model.nodes.lists.CheckedListNode
import ai.grazie.docs.node.attribute.createAttributeStorage
import ai.grazie.docs.node.attribute.to
import ai.grazie.docs.utils.DocumentIDWithAttributes
import ai.grazie.utils.mpp.UUID
import ai.grazie.docs.utils.Document
import ai.grazie.docs.utils.DocumentPretty
import ai.grazie.docs.utils.DocumentSerializer
import ai.grazie.docs.utils.DocumentWithAttributes
import ai.grazie.utils.json.JSON
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class JsonTest {
    /**
     * Shared by all the round-trip checks, so it exercises every node and mark type at once.
     */
    private val document = Samples.everything()

    @Test
    fun `a document with every node and mark type round-trips through serialize and deserialize`() {
        val json = serialize(document.content)
        // The header type and the link href appear as plain keys of the JSON, which shows that
        // attributes are written by name.
        assertTrue("\"header_type\":1" in json && "\"href\":\"https://example.com\"" in json, json)
        assertEquals(document.content, deserialize(json))
    }

    @Test
    fun `nested nodes with equal attributes decode each their own`() {
        // The inner item and the outer item both carry Checked = true. Decoding must attach an
        // equal but separate attribute set to each node, or the equality check fails.
        val inner = CheckedListNode(arrayOf(Samples.checked(true, "inner")))
        val outer = CheckedListItemNode(arrayOf(inner), createAttributeStorage(CheckedListItemNode.Keys.Checked to true))
        val root = RootNode("nested", arrayOf(CheckedListNode(arrayOf(outer))))
        assertEquals(root, deserialize(serialize(root)))
    }

    @Test
    fun `GrazieDocumentJson encodes a GrazieDocument with its own serializer`() {
        val json = GrazieDocumentJson.encodeToString(GrazieDocument.serializer(), document)
        assertEquals(document, GrazieDocumentJson.decodeFromString(GrazieDocument.serializer(), json))
    }

    @Test
    fun `JSON Document and DocumentPretty encode a document with attributes`() {
        // Registers the serializers module before either JSON instance is used; the last check
        // shows that decoding a root without a module context throws.
        DocumentSerializer.init(grazieDocumentSerializersModule)
        val attributes = DocumentAttribute(hashMapOf(DocumentAttributes.Document.Hash to DocumentAttribute.Value.Long(7)))
        val value = DocumentWithAttributes(document, attributes)
        val serializer = DocumentWithAttributes.serializer(GrazieDocument.serializer())

        val compact = JSON.Document.encodeToString(serializer, value)
        val pretty = JSON.DocumentPretty.encodeToString(serializer, value)
        // The pretty form puts "document" on its own line with two-space indentation, while the
        // compact form has no newline at all. Each form must decode back to the same value.
        assertTrue("\n  \"document\"" in pretty && '\n' !in compact, pretty)
        assertEquals(value, JSON.Document.decodeFromString(serializer, compact))
        assertEquals(value, JSON.DocumentPretty.decodeFromString(serializer, pretty))

        val withId = DocumentIDWithAttributes(DocumentID(UUID.ofText("00000000-0000-0000-0000-000000000003")), attributes)
        val idJson = JSON.Document.encodeToString(DocumentIDWithAttributes.serializer(), withId)
        // The id is written first, as a plain UUID string.
        assertTrue(idJson.startsWith("{\"id\":\"00000000-0000-0000-0000-000000000003\""), idJson)
        assertEquals(withId, JSON.Document.decodeFromString(DocumentIDWithAttributes.serializer(), idJson))
    }

    @Test
    fun `decoding fails on an unknown node type, a missing required attribute or no module context`() {
        // 99 is not a known node id, so decoding fails with an IllegalStateException that names
        // the id.
        val unknown = """{"name":"n","children":[{"children":[],"nodeType":99}],"nodeType":0,"model_version":2}"""
        assertEquals("Document node with id 99 not found", assertFailsWith<IllegalStateException> { deserialize(unknown) }.message)

        // The node is given the header's type but an empty attribute map, so the required
        // `header_type` attribute is reported as not set.
        val header = """{"name":"n","children":[{"children":[],"attributes":{},"nodeType":10}],"nodeType":0,"model_version":2}"""
        assertEquals("Required attribute `header_type` not set for the node",
            assertFailsWith<IllegalStateException> { deserialize(header) }.message)

        val plain = """{"children":[],"nodeType":0,"model_version":2,"name":"n"}"""
        // Plain Json carries no SerializersModuleContext, so RootNode.Type refuses to decode.
        assertEquals("SerializersModuleContext not specified during serialization",
            assertFailsWith<IllegalStateException> { Json.decodeFromString(RootNode.Type, plain) }.message)
    }
}
