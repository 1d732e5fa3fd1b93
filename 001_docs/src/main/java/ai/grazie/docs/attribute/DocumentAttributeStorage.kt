/*
 * Typed front end for per-document attribute storage: each store and get overload pairs one key
 * kind with its matching value kind, then forwards to the two abstract untyped operations a
 * subclass supplies. The raw overloads wrap a number or string in the matching Value first. The
 * bulk get collects several keys into one DocumentAttribute.
 */
package ai.grazie.docs.attribute

import ai.grazie.docs.DocumentID
import ai.grazie.docs.attribute.DocumentAttribute.Key
import ai.grazie.docs.attribute.DocumentAttribute.Value

public abstract class DocumentAttributeStorage {
    public fun store(id: DocumentID, key: Key.Long, value: Value.Long) {
        storeUnsafe(id, key, value)
    }

    /**
     * Storing 5L wraps it as Value.Long(5), then passes through the typed overload to storeUnsafe.
     */
    public fun store(id: DocumentID, key: Key.Long, value: Long): Unit =
        store(id, key, Value.Long(value))

    public fun store(id: DocumentID, key: Key.Double, value: Value.Double): Unit =
        storeUnsafe(id, key, value)

    public fun store(id: DocumentID, key: Key.Double, value: Double): Unit =
        store(id, key, Value.Double(value))

    public fun store(id: DocumentID, key: Key.Text, value: Value.Text): Unit =
        storeUnsafe(id, key, value)

    public fun store(id: DocumentID, key: Key.Text, value: String): Unit =
        store(id, key, Value.Text(value))

    public fun store(id: DocumentID, key: Key.Json, value: Value.Json): Unit =
        storeUnsafe(id, key, value)

    /**
     * Subclasses get key and value unchecked, so only the typed overloads keep each key paired
     * with its own value kind.
     */
    public abstract fun <T : Value> storeUnsafe(id: DocumentID, key: Key, value: T)

    public fun get(id: DocumentID, key: Key.Long): Value.Long? =
        getUnsafe(id, key)

    public fun get(id: DocumentID, key: Key.Double): Value.Double? =
        getUnsafe(id, key)

    public fun get(id: DocumentID, key: Key.Text): Value.Text? =
        getUnsafe(id, key)

    public fun get(id: DocumentID, key: Key.Json): Value.Json? =
        getUnsafe(id, key)

    /**
     * The typed get overloads choose T from the key kind, so a subclass should return the value
     * type stored under that key.
     */
    public abstract fun <T : Value> getUnsafe(id: DocumentID, key: Key): T?

    // Keys without a stored value are left out of the result.
    public fun get(id: DocumentID, attributes: Set<Key>): DocumentAttribute = DocumentAttribute(
        attributes.mapNotNull { key -> getUnsafe<Value>(id, key)?.let { key to it } }.toMap(HashMap())
    )
}
