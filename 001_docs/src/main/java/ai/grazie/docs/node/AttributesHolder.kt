/*
 * Exposes attribute keys; validate checks each node against its type's set.
 */
package ai.grazie.docs.node

import ai.grazie.docs.node.attribute.DocumentNodeAttributeKey

interface AttributesHolder {
    val attributes: Set<DocumentNodeAttributeKey<*>>
}
