/*
 * Checks document attributes: a map read through typed keys, retain filtering, per-key
 * comparators, and DocumentAttributeStorage. That storage offers typed store and get on top of two
 * unsafe primitives that a subclass supplies. MapStorage keeps the values in a HashMap keyed by
 * document ID and key, so the tests see exactly what the base class passes down.
 */
package ai.grazie.docs.attribute

import ai.grazie.docs.DocumentID
import ai.grazie.docs.attribute.DocumentAttribute.Key
import ai.grazie.docs.attribute.DocumentAttribute.Value
import ai.grazie.utils.mpp.UUID
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull

class AttributesTest {
    private val name = DocumentAttributes.Document.Name
    private val edited = DocumentAttributes.Timestamp.Edited

    @Test
    fun `attributes are read by typed keys and retain drops the others`() {
        // One map holds keys of three value kinds: text, long and double.
        val attributes = DocumentAttribute(hashMapOf(name to Value.Text("a"), edited to Value.Long(5), Key.Double("score") to Value.Double(.5)))
        assertEquals(Value.Text("a"), attributes[name])
        assertEquals(Value.Long(5), attributes[edited])
        // A Long key named "document.name" reads null, not the text value stored under the Text
        // name key.
        assertNull(attributes[Key.Long("document.name")])

        // retain removes, in place, every key that is not in the given set; Index.Hash was never
        // present, so it adds nothing, and edited and score are removed.
        attributes.retain(setOf(name, DocumentAttributes.Index.Hash))
        assertEquals(setOf<Key>(name), attributes.keys)
    }

    @Test
    fun `the comparator of a key orders its own kind of values only`() {
        // Long values sort in ascending order under the key's comparator.
        assertEquals(listOf(Value.Long(1), Value.Long(3)), listOf(Value.Long(3), Value.Long(1)).sortedWith(Key.getComparator(edited)))
        // Text values compare lexically, so "a" against "b" gives -1.
        assertEquals(-1, Key.getComparator(name).compare(Value.Text("a"), Value.Text("b")))
        // NaN compares greater than 1.0 and gives 1, matching the ordering of Double.compareTo.
        assertEquals(1, Key.getComparator(Key.Double("d")).compare(Value.Double(Double.NaN), Value.Double(1.0)))
        assertEquals(0, Key.getComparator(Key.Json("j")).compare(Value.Json("{}"), Value.Json("{}")))
        // Comparing values of different kinds throws IllegalArgumentException instead of ordering
        // them.
        assertFailsWith<IllegalArgumentException> { Key.getComparator(edited).compare(Value.Long(1), Value.Text("x")) }
    }

    /**
     * Storage for the tests only: each value is filed under its (document ID, key) pair, and
     * getUnsafe casts whatever it finds to the type the caller asks for.
     */
    private class MapStorage : DocumentAttributeStorage() {
        val data = HashMap<Pair<DocumentID, Key>, Value>()
        override fun <T : Value> storeUnsafe(id: DocumentID, key: Key, value: T) { data[id to key] = value }
        @Suppress("UNCHECKED_CAST")
        override fun <T : Value> getUnsafe(id: DocumentID, key: Key): T? = data[id to key] as T?
    }

    @Test
    fun `the attribute storage stores and gets typed values over a caller's storage`() {
        val storage = MapStorage()
        val id = DocumentID(UUID.ofText("00000000-0000-0000-0000-000000000001"))
        val other = DocumentID(UUID.ofText("00000000-0000-0000-0000-000000000002"))
        // The Long, Double and String overloads wrap the raw value into the matching Value kind,
        // as the reads below show; the Json value is stored as given.
        storage.store(id, edited, 10L)
        storage.store(id, Key.Double("score"), 0.5)
        storage.store(id, name, "Notes")
        storage.store(id, Key.Json("meta"), Value.Json("{}"))
        assertEquals(Value.Long(10), storage.get(id, edited))
        assertEquals(Value.Double(0.5), storage.get(id, Key.Double("score")))
        assertEquals(Value.Text("Notes"), storage.get(id, name))
        assertEquals(Value.Json("{}"), storage.get(id, Key.Json("meta")))
        // Nothing was stored for the other ID, so the read yields null.
        assertNull(storage.get(other, name))
        // The read by a set of keys returns only the keys that hold a value; LastEdited has none,
        // so the result holds just the name.
        assertEquals(DocumentAttribute(hashMapOf(name to Value.Text("Notes"))), storage.get(id, setOf(name, DocumentAttributes.User.LastEdited)))
    }
}
