/*
 * Storage whose set always throws an error, so it stays empty.
 */
package ai.grazie.docs.node.attribute

internal object EmptyAttributeStorage : DocumentNodeAttributeStorage() {
    override operator fun <Value, Key : DocumentNodeAttributeKey<Value>> set(key: Key, value: Value?) {
        error("Can't add attribute to EmptyDocumentNodeAttributeStorage")
    }
}
