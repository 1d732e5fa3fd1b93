/*
 * Checks the storage events. Every document, attribute and index event round-trips through the
 * serializer of the sealed DocumentStorageEvent base, and the id and key extensions read the same
 * values from each kind of attribute event.
 */
package ai.grazie.docs.event

import ai.grazie.docs.DocumentID
import ai.grazie.docs.attribute.DocumentAttribute.Value
import ai.grazie.docs.attribute.DocumentAttributes
import ai.grazie.utils.mpp.UUID
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class EventsTest {
    private val uuid = UUID.ofText("00000000-0000-0000-0000-000000000005")
    private val id = DocumentID(uuid)
    private val name = DocumentAttributes.Document.Name

    @Test
    fun `every event round-trips as a storage event`() {
        val events = listOf(
            DocumentEvent.Created(id), DocumentEvent.Updated(id), DocumentEvent.Deleted(id),
            DocumentAttributeEvent.Created(id, name, Value.Text("a")),
            DocumentAttributeEvent.Updated(id, name, Value.Text("a"), Value.Text("b")),
            DocumentAttributeEvent.Deleted(id, name, Value.Text("b")),
            IndexEvent.Created(uuid), IndexEvent.Updated(uuid), IndexEvent.Deleted(uuid),
        )
        for (event in events) {
            // Encoding through the sealed base serializer adds a type discriminator; with default
            // serial names this is the class's qualified name, which the next assertion looks for.
            val json = Json.encodeToString(DocumentStorageEvent.serializer(), event)
            assertTrue(event::class.qualifiedName!! in json, json)
            // Decoding through the same base serializer must pick the right subclass and produce a
            // value equal to the original.
            assertEquals(event, Json.decodeFromString(DocumentStorageEvent.serializer(), json))
        }
    }

    @Test
    fun `the id and key extensions read every event kind`() {
        // Each document event exposes the ID it was created with.
        assertEquals(listOf(id, id, id), listOf(DocumentEvent.Created(id), DocumentEvent.Updated(id), DocumentEvent.Deleted(id)).map { it.id })
        val attributeEvents = listOf(
            DocumentAttributeEvent.Created(id, name, Value.Text("a")),
            DocumentAttributeEvent.Updated(id, name, Value.Text("a"), Value.Text("b")),
            DocumentAttributeEvent.Deleted(id, name, Value.Text("b")),
        )
        // The id and key extensions match on all three attribute event kinds, so each one must
        // yield the same ID and key.
        assertEquals(listOf(id, id, id), attributeEvents.map { it.id })
        assertEquals(listOf(name, name, name), attributeEvents.map { it.key })
    }
}
