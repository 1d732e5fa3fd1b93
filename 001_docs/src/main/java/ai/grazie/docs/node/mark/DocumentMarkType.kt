/*
 * Declares mark types, and each one registers itself at construction in a process-wide registry.
 * The registry is keyed first by document type and then by integer id, and the serializers use it
 * to turn stored ids back into types.
 */
package ai.grazie.docs.node.mark

import ai.grazie.docs.DocumentType
import ai.grazie.docs.node.DocumentDataType
import ai.grazie.docs.node.attribute.DocumentNodeAttributeKey
import kotlinx.serialization.Serializable

@Serializable(with = DocumentMarkTypeSerializer::class)
public abstract class DocumentMarkType<T>(
    override val documentType: DocumentType,
    override val name: String,
    override val id: Int,
    override val attributes: Set<DocumentNodeAttributeKey<*>> = emptySet()
) : DocumentDataType<T> {
    init {
        // Attribute names must be distinct within one mark type, so two keys both named "href"
        // make construction fail.
        require(attributes.map { it.name }.toHashSet().size == attributes.size) {
            "Attributes registered in DocumentMarkType must have unique names"
        }
        // Ids only need to be unique within one document type, so the same id may appear under
        // another document type.
        registry.getOrPut(documentType, ::HashMap).let {
            require(id !in it) {
                "Document mark with id $id already registered"
            }
            it[id] = this
        }
    }

    public companion object {
        private val registry: MutableMap<DocumentType, MutableMap<Int, DocumentMarkType<*>>> = HashMap()

        public fun find(format: DocumentType, id: Int): DocumentMarkType<*>? = registry[format]?.get(id)

        public fun values(format: DocumentType): Array<DocumentMarkType<*>>? = registry[format]?.values?.toTypedArray()
    }
}
