/*
 * Defines a named attribute with its serializer; it is optional with no default unless overridden.
 */
package ai.grazie.docs.node.attribute

import kotlinx.serialization.KSerializer

public interface DocumentNodeAttributeKey<T> : KSerializer<T> {
    public val name: String

    public val required: Boolean
        get() = false

    public val default: T?
        get() = null
}
