package ai.grazie.docs.node.visitor

import ai.grazie.docs.node.DocumentNode

/**
 * Visitor, storing some state.
 */
abstract class NodeVisitorWithState<State>(
    protected open val filter: (DocumentNode) -> DocumentNodeFilter = { DocumentNodeFilter.ACCEPT }
) {

    /**
     * Visit a document node, executing appropriate callback methods, giving appropriate state to them.
     */
    fun visit(node: DocumentNode, state: State) {
        val result = filter(node)
        // SKIP_NESTED drops this node's enter, its children and its leave.
        if (result == DocumentNodeFilter.SKIP_NESTED) return

        // The filter runs once per node, so enter and leave are always paired. SKIP still visits
        // the children.
        if (result != DocumentNodeFilter.SKIP) enter(node, state)
        node.children.forEach { visit(it, state) }
        if (result != DocumentNodeFilter.SKIP) leave(node, state)
    }

    /**
     * Called just entering a [node] (before it's children).
     */
    protected open fun enter(node: DocumentNode, state: State) {}

    /**
     * Called just leaving a [node] (after all it's children).
     */
    protected open fun leave(node: DocumentNode, state: State) {}
}
