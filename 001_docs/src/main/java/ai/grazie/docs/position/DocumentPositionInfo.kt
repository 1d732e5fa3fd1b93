/*
 * Holds where a document position falls relative to a node at a given depth: the parent, the
 * neighbouring children, the offset into text, and the path of child entries leading there.
 * Equality and hashing are written by hand because a data class would compare the path array by
 * reference. Both use the same six fields, so equal instances hash alike.
 */
package ai.grazie.docs.position

import ai.grazie.docs.node.DocumentNode

/**
 * Contains information about DocumentPosition relative to DocumentNode at given depth
 */
data class DocumentPositionInfo(
    override val parent: DocumentNode,
    override val depth: Int,
    override val siblingBefore: DocumentNode?,
    override val siblingAfter: DocumentNode?,
    override val textOffset: Int,
    override val path: Array<DocumentPositionPathEntry>
) : IDocumentPositionInfo {
    // The path is compared by content, not by array identity
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DocumentPositionInfo

        if (parent != other.parent) return false
        if (depth != other.depth) return false
        if (siblingBefore != other.siblingBefore) return false
        if (siblingAfter != other.siblingAfter) return false
        if (textOffset != other.textOffset) return false
        if (!path.contentEquals(other.path)) return false

        return true
    }

    /**
     * Using the path's content hash keeps this consistent with equals. Null siblings add 0.
     */
    override fun hashCode(): Int {
        var result = parent.hashCode()
        result = 31 * result + depth
        result = 31 * result + (siblingBefore?.hashCode() ?: 0)
        result = 31 * result + (siblingAfter?.hashCode() ?: 0)
        result = 31 * result + textOffset
        result = 31 * result + path.contentHashCode()
        return result
    }
}
