package ai.grazie.docs.position

import ai.grazie.docs.node.DocumentNode

/**
 * Position, relative to some [DocumentNode].
 */
data class DocumentNodePosition<N: DocumentNode>(
    val node: N,
    val shift: Int
)
