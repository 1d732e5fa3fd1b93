package ai.grazie.docs.model.nodes

import ai.grazie.docs.model.enums.NodeType
import ai.grazie.docs.node.DocumentNode

/**
 * A single node of a Grazie document
 *
 * Each node (element) is an instance of the [Node] class, which has the following fields:
 *
 * - {@code type} --- holds the [NodeType] of the element;
 *
 * - (list of) {@code children} --- children of the current element.
 */
interface Node : DocumentNode {
    val type: NodeType

    /**
     * Implementations may narrow this to more specific node types, as the list classes do.
     */
    val children: List<Node>
}
