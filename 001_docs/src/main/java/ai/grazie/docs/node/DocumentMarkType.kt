/*
 * Each constructed mark type records itself in a shared table by document type and id, and find
 * reads from that table.
 */
package ai.grazie.docs.node

import ai.grazie.docs.DocumentType

data class DocumentMarkType(val name: String, val type: DocumentType, val id: Int){
    companion object {
        private val registry = HashMap<DocumentType, HashMap<Int, DocumentMarkType>>()
        fun find(format: DocumentType, id: Int): DocumentMarkType? {
            return registry[format]?.get(id)
        }
    }

    init {
        val map = registry.getOrPut(type){ HashMap() }
        // Ids must be unique within one document type, so even copy() with the same type and id
        // throws here.
        if (map.containsKey(id)){
            throw IllegalStateException("Document mark with id $id already registered")
        }
        map[id] = this
    }
}
