/*
 * Builds attribute storage from key-value pairs written with infix to, for example
 * createAttributeStorage(k to v).
 */
@file:JvmName("DocumentNodeAttributeStorageKt")

package ai.grazie.docs.node.attribute

public infix fun <Value, Key : DocumentNodeAttributeKey<Value>> Key.to(value: Value): AttributeKeyValue<Value> =
    AttributeKeyValue(this, value)

@Suppress("UNCHECKED_CAST")
public fun createAttributeStorage(vararg attrs: AttributeKeyValue<*>): DocumentNodeAttributeStorage {
    val storage = DocumentNodeAttributeStorage()
    attrs.forEach {
        // Goes through set, so values equal to a default are dropped.
        storage[it.key as DocumentNodeAttributeKey<Any>] = it.value
    }
    return storage
}
