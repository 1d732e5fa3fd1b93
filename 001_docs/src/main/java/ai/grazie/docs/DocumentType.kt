/*
 * Every constructed subclass instance registers itself by id in one shared registry, which find
 * and values then read.
 */
package ai.grazie.docs

public abstract class DocumentType protected constructor(public val id: String) {
  public companion object {
    private val registry: MutableMap<String, DocumentType> = HashMap()

    public fun find(id: String): DocumentType? = registry[id]
    public fun values(): Array<DocumentType> = registry.values.toTypedArray()
  }

  init {
    // A duplicate id throws before the registry entry is replaced.
    if (id in registry) error("Document type with id `$id` already registered")
    registry[id] = this
  }
}
