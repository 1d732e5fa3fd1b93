/*
 * Maps attribute keys to values and stores only values that differ from each key's default, so
 * reads fall back to that default. Equality compares the stored maps, so two storages match when
 * their non-default values match.
 */
package ai.grazie.docs.node.attribute

import kotlinx.serialization.Serializable

@Serializable(with = AttributesSerializer::class)
public open class DocumentNodeAttributeStorage {
    private val attributes = hashMapOf<DocumentNodeAttributeKey<*>, Any?>()

    /**
     * Null removes the entry, but never for a required key. A value equal to the default is not
     * stored and drops the older value.
     */
    public open operator fun <Value, Key : DocumentNodeAttributeKey<Value>> set(key: Key, value: Value?) {
        // For example, setting a key whose default is 5 to the value 5 removes any stored value,
        // and a later get still returns 5.
        if (value == null)
            if (key.required)
                throw IllegalArgumentException("Can't delete required attribute `${key.name}`")
            else
                attributes.remove(key)
        else if (key.default != value)
            attributes[key] = value
        else
            attributes.remove(key)
    }

    /**
     * A stored value wins over the default; the cast is unchecked and relies on set having stored
     * a value of the key's type.
     */
    @Suppress("UNCHECKED_CAST")
    public operator fun <Value, Key : DocumentNodeAttributeKey<Value>> get(key: Key): Value? =
        (attributes[key] ?: key.default) as Value?

    public fun <Value, Key : DocumentNodeAttributeKey<Value>> getOrThrow(key: Key): Value {
        return get(key)
            ?: throw IllegalStateException("Attribute `${key.name}` is not present in this storage")
    }

    @Suppress("UNCHECKED_CAST")
    public fun keys(): Set<DocumentNodeAttributeKey<Any>> =
        attributes.keys as Set<DocumentNodeAttributeKey<Any>>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentNodeAttributeStorage) return false
        if (attributes != other.attributes) return false
        return true
    }

    override fun hashCode(): Int = attributes.hashCode()
}
