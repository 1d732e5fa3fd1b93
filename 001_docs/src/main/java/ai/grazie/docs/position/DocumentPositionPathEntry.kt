package ai.grazie.docs.position

import ai.grazie.docs.node.DocumentNode

/**
 * Contains the child position relevant to DocumentPosition in a Node
 */
data class DocumentPositionPathEntry(
    val node: DocumentNode,
    val index: Int,
    val posBefore: DocumentPosition
)
