/*
 * Defines the abstract mark value, which is a mark type plus an attribute storage. Typed lookups
 * delegate to that storage, and equality is based on both parts. Serialization goes through the
 * polymorphic serializer, which picks the concrete type from the stored mark type id.
 */
package ai.grazie.docs.node.mark

import ai.grazie.docs.node.attribute.DocumentNodeAttributeKey
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage
import kotlinx.serialization.Serializable

/**
 * Document mark, identified by its type and holding a set of attributes.
 *
 * @property markType Mark type
 */
@Serializable(with = DocumentMarkPolymorphicSerializer::class)
public abstract class DocumentMark {
    public abstract val markType: DocumentMarkType<*>

    protected abstract val attributes: DocumentNodeAttributeStorage

    public operator fun <Value, Key : DocumentNodeAttributeKey<Value>> get(key: Key): Value? =
        attributes[key]

    public fun <Value, Key : DocumentNodeAttributeKey<Value>> getOrThrow(key: Key): Value =
        attributes.getOrThrow(key)

    /**
     * Two marks are equal when their mark types and attribute storages are equal, even if they are
     * instances of different subclasses.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentMark) return false
        if (markType != other.markType) return false
        if (attributes != other.attributes) return false
        return true
    }

    override fun hashCode(): Int {
        var result = markType.hashCode()
        result = 31 * result + attributes.hashCode()
        return result
    }
}
