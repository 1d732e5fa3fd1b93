/*
 * Clips document nodes to a requested substring and dispatches them to rendering hooks. The caller
 * drives the walk by calling the public enter and leave for each node with the node's absolute
 * range. Both skip nodes that do not overlap the substring, intersect the two ranges, and shift
 * the result so that positions are relative to the node's start. The protected hooks then append
 * to a state obtained from initial().
 */
package ai.grazie.docs.renderer

import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.position.DocumentNodePosition
import ai.grazie.docs.position.DocumentNodeRange
import ai.grazie.docs.position.DocumentRange
import ai.grazie.utils.mpp.StringBuilder

public abstract class DocumentRenderer<in N : DocumentNode, S : DocumentRenderer.State>(
    public val oneSideIntersectionsEnabled: Boolean = true
) {
    public open class State(public open val text: StringBuilder = StringBuilder()) { }

    public abstract fun initial(): S

    public fun enter(node: N, range: DocumentRange, substring: DocumentRange, state: S) {
        if (!range.intersects(substring)) return

        // Because && binds tighter than ||, the flag gates only the one-side test, and a node
        // lying fully inside the substring always gets the enter hook. For example, with node
        // 10..20 and substring 15..30, neither test holds, so enter is skipped.
        if (oneSideIntersectionsEnabled && substring.start <= range.start || substring.contains(range)) {
            // Positions are made relative to the start of the node's range
            val intersected = substring.intersect(range)
            val start = DocumentNodePosition(node, intersected.start.i - range.start.i)
            val endExclusive = DocumentNodePosition(node, intersected.endExclusive.i - range.start.i)

            enter(DocumentNodeRange(start, endExclusive), state)
        }
    }

    public fun leave(node: N, range: DocumentRange, substring: DocumentRange, state: S) {
        if (!range.intersects(substring)) return

        val intersected = substring.intersect(range)
        val start = DocumentNodePosition(node, intersected.start.i - range.start.i)
        val endExclusive = DocumentNodePosition(node, intersected.endExclusive.i - range.start.i)
        // Process runs for every overlapping node and before the leave hook, so partially covered
        // nodes still emit content. In the example above it receives 5..10, and leave follows
        // because 30 >= 20.
        process(DocumentNodeRange(start, endExclusive), state)

        if (oneSideIntersectionsEnabled && substring.endExclusive >= range.endExclusive || substring.contains(range))
            leave(DocumentNodeRange(start, endExclusive), state)
    }

    protected abstract fun enter(range: DocumentNodeRange<out N>, state: S)
    protected abstract fun process(range: DocumentNodeRange<out N>, state: S)
    protected abstract fun leave(range: DocumentNodeRange<out N>, state: S)
}
