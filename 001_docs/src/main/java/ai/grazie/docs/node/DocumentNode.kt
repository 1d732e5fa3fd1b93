/*
 * Base tree node: a typed node with child nodes and attribute storage, serialized polymorphically.
 * Sizes are built bottom-up, content size being the sum of the children's node sizes, while
 * subclasses decide node size. Attributes are read through the node, and validate checks them
 * against the keys its type lists.
 */
package ai.grazie.docs.node

import ai.grazie.docs.node.attribute.DocumentNodeAttributeKey
import ai.grazie.docs.node.attribute.DocumentNodeAttributeStorage

import kotlinx.serialization.Serializable

@Serializable(with = DocumentNodePolymorphicSerializer::class)
abstract class DocumentNode {
    abstract val nodeType: DocumentNodeType<out DocumentNode>
    abstract val children: Array<out DocumentNode>

    /**
     * Computed once on first access; for children of sizes 1 and 5 it is 6.
     */
    open val contentSize: Int by lazy { children.sumOf { it.nodeSize } }
    abstract val nodeSize: Int

    protected abstract val attributes: DocumentNodeAttributeStorage

    operator fun <Value, Key : DocumentNodeAttributeKey<Value>> get(key: Key): Value? = attributes[key]

    fun <Value, Key : DocumentNodeAttributeKey<Value>> getOrThrow(key: Key): Value {
        return attributes.getOrThrow(key)
    }

    fun validate() = nodeType.attributes.forEach { key ->
        val attr = attributes[key]
        // A missing attribute passes if the key is optional or has a default.
        val isValid = attr != null || !key.required || key.default != null
        check(isValid) { "Required attribute `${key.name}` not set for the node" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentNode) return false

        if (nodeType != other.nodeType) return false
        if (!children.contentEquals(other.children)) return false
        if (attributes != other.attributes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = nodeType.hashCode()
        result = 31 * result + children.contentHashCode()
        result = 31 * result + attributes.hashCode()
        return result
    }
}
