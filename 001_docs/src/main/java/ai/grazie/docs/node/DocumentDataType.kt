/*
 * A kotlinx serializer for T tagged with document type, name, id and attribute keys.
 */
package ai.grazie.docs.node

import ai.grazie.docs.DocumentType

import kotlinx.serialization.KSerializer

interface DocumentDataType<T> : KSerializer<T>, AttributesHolder {
    val documentType: DocumentType
    val name: String
    val id: Int
}
