/*
 * Checks IncrementalIndexer.update, which merges a cache keyed by text hash with the parts of a
 * document, and the compact serializer of a range tagged with its part type.
 */
package ai.grazie.docs.index

import ai.grazie.docs.index.indexer.IncrementalIndexer
import ai.grazie.docs.index.utils.DocumentRangeWithPart
import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import ai.grazie.utils.hash
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals

class IncrementalIndexerTest {
    @Test
    fun `update keeps cached parts, drops stale ones and asks only for new nodes`() = runBlocking {
        val document = IndexableDocument(arrayOf(
            IndexablePart(IndexablePartType.Name, arrayOf(IndexableNode.Text("kept"))),
            IndexablePart(IndexablePartType.Content, arrayOf(IndexableNode.Text("new"))),
        ))
        val asked = mutableListOf<String>()
        // The anonymous object uses the interface's own update. The cache holds "kept" and
        // "stale", and the lambda builds values for the nodes it is handed while recording which
        // texts it was asked for.
        val updated = object : IncrementalIndexer<String> {}.update(
            mapOf(hash("kept") to "cached", hash("stale") to "old"), document
        ) { nodes -> nodes.onEach { asked += it.text.value }.associate { it.hash to "built " + it.text.value } }

        // Only "new" reaches the builder; "kept" is served from the cache.
        assertEquals(listOf("new"), asked)
        // "stale" is no longer in the document, so it is left out of the result; the cached value
        // for "kept" is reused as it was.
        assertEquals(mapOf(hash("kept") to "cached", hash("new") to "built new"), updated)
    }

    @Test
    fun `the minified serializer writes the range and the part's ordinal`() {
        val value = DocumentRangeWithPart(DocumentRange(DocumentPosition(3), DocumentPosition(7)), IndexablePartType.Content)
        val json = Json.encodeToString(DocumentRangeWithPart.Companion.MinifiedSerializer, value)
        // The range ends are followed by the part type's ordinal, which is 1 for Content.
        assertEquals("[3,7,1]", json)
        assertEquals(value, Json.decodeFromString(DocumentRangeWithPart.Companion.MinifiedSerializer, json))
    }
}
