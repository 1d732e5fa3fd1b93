/*
 * Sealed marker joining Node with InlineDocumentNode for inline content nodes.
 */
package ai.grazie.docs.model.nodes

import ai.grazie.docs.node.InlineDocumentNode

internal sealed interface InlineNode : Node, InlineDocumentNode
