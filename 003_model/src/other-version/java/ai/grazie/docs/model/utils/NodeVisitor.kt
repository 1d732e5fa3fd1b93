/*
 * Depth-first tree walk where subclasses override enterNode and leaveNode. The filter decides
 * whether those callbacks fire and whether children are visited. One State object is shared across
 * the whole walk.
 */
package ai.grazie.docs.model.utils

import ai.grazie.docs.model.nodes.Node

public abstract class NodeVisitor<State>(protected open val filter: (Node) -> NodeFilter = { NodeFilter.ACCEPT }) {
    public fun visit(node: Node, state: State) {
        // The filter is computed once, so the enter and leave decisions for a node always agree.
        val filter = filter(node)

        // SKIP_NESTED drops the whole subtree; SKIP only skips this node's enter/leave callbacks
        when (filter) {
            is NodeFilter.SKIP_NESTED -> return
            is NodeFilter.SKIP -> Unit
            is NodeFilter.ACCEPT -> enterNode(node, state)
        }

        for (child in node.children) visit(child, state)

        when (filter) {
            is NodeFilter.SKIP_NESTED -> return
            is NodeFilter.SKIP -> Unit
            is NodeFilter.ACCEPT -> leaveNode(node, state)
        }
    }

    protected open fun enterNode(node: Node, state: State) {}

    protected open fun leaveNode(node: Node, state: State) {}
}
