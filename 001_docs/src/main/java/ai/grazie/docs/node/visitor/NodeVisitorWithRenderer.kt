/*
 * Hands every node and its computed range to a DocumentRenderer, along with a fixed substring
 * range and one shared state object that the renderer fills. The visitor always descends into
 * children, and state() returns the filled state after the visit.
 */
package ai.grazie.docs.node.visitor

import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.position.DocumentRange
import ai.grazie.docs.renderer.DocumentRenderer

class NodeVisitorWithRenderer<N : DocumentNode, S : DocumentRenderer.State>(
    private val substring: DocumentRange,
    private val renderer: DocumentRenderer<in N, S>,
    private val state: S
) : NodeVisitorWithRanges<N>() {
    fun state(): S = state

    override fun enter(node: N, location: Location<N>): Boolean {
        renderer.enter(node, location.range, substring, state)
        return true
    }

    override fun leave(node: N, location: Location<N>) {
        renderer.leave(node, location.range, substring, state)
        super.leave(node, location)
    }
}
