/*
 * Joins Node and BlockDocumentNode, and DocumentNode keeps its children as this type.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.node.BlockDocumentNode

internal interface BlockNode : Node, BlockDocumentNode
