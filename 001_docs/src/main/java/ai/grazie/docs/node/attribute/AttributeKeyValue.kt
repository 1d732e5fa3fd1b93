/*
 * Pairs an attribute key with a typed value, built through infix to.
 */
package ai.grazie.docs.node.attribute

public data class AttributeKeyValue<T> internal constructor(public val key: DocumentNodeAttributeKey<T>, public val value: T)
