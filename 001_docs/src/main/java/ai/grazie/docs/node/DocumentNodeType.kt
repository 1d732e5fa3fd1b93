/*
 * Abstract base for node types. Each instance is added to a process-wide registry, keyed first by
 * document type and then by integer id, as soon as it is constructed. Serializers later use find
 * to turn an id back into a type.
 */
package ai.grazie.docs.node

import ai.grazie.docs.DocumentType
import ai.grazie.docs.node.attribute.DocumentNodeAttributeKey
import kotlinx.serialization.Serializable

/**
 * Type meta-information of a DocumentNode.
 * Each type is registered by its id within its DocumentType
 * and serialized as that id.
 */
@Serializable(with = DocumentNodeTypeSerializer::class)
public abstract class DocumentNodeType<T>(
  override val documentType: DocumentType, override val name: String,
  override val id: Int, attributes: Set<DocumentNodeAttributeKey<*>> = emptySet()
) : DocumentDataType<T> {
  init {
    // Compares the number of distinct names with the number of keys, so two keys with the same
    // name fail the check.
    attributes.mapTo(hashSetOf()) { it.name }.size.let {
      require(it == attributes.size) { "Attributes registered in DocumentNodeType must have unique names" }
    }
    // Registering a second type with the same id in the same document type throws.
    registry.getOrPut(documentType) { hashMapOf() }
      .also { require(id !in it) { "Document node with id $id already registered" } }[id] = this
  }

  override val attributes: Set<DocumentNodeAttributeKey<*>> = attributes

  companion object {
    private val registry: MutableMap<DocumentType, MutableMap<Int, DocumentNodeType<*>>> = HashMap()

    /**
     * Returns null when either the document type or the id is unknown.
     */
    fun find(format: DocumentType, id: Int) = registry[format]?.get(id)
  }
}
