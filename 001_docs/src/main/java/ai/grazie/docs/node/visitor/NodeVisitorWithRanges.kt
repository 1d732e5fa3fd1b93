/*
 * Walks a document tree depth-first and gives each node its absolute range, computed only from
 * node sizes. The root spans 0 to the content's size, and each child starts where its previous
 * sibling ends. Subclasses decide in enter whether to descend into a node's children, and leave
 * runs for each visited node after its children. The companion's sequence collects every node with
 * its range in pre-order.
 */
package ai.grazie.docs.node.visitor

import ai.grazie.docs.Document
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.RootDocumentNode
import ai.grazie.docs.node.isLeaf
import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange

abstract class NodeVisitorWithRanges<N : DocumentNode> {
    data class Location<N : DocumentNode>(
        val range: DocumentRange,
        val previous: N?,
        val next: N?
    )

    fun visit(node: Document) {
        @Suppress("UNCHECKED_CAST")
        visit(node.content as N, Location(DocumentRange(DocumentPosition(0), DocumentPosition(node.content.nodeSize)), null, null))
    }

    @Suppress("UNCHECKED_CAST")
    fun visit(node: N, location: Location<N>) {
        // When enter returns false, the children are skipped, but leave is still called for this
        // node.
        val enterChildren = enter(node, location)
        if (enterChildren) {
            // Non-leaf, non-root nodes occupy one position before their children
            var total = 0
            if (!node.isLeaf && node !is RootDocumentNode) {
                total += 1
            }
            // For example, a non-root, non-leaf node starting at 10 with children of sizes 3 and 4
            // places them at 11..14 and 14..18.
            node.children.forEachIndexed { index, child ->
                val previous =
                    if (index > 0) node.children[index - 1] as N else null
                val next =
                    if (index < node.children.size - 1) node.children[index + 1] as N else null

                val childLocation = Location<N>(
                    DocumentRange(location.range.start.shift(total), location.range.start.shift(total + child.nodeSize)), previous, next
                )
                visit(child as N, childLocation)
                total += child.nodeSize
            }
        }
        leave(node, location)
    }

    protected abstract fun enter(node: N, location: Location<N>): Boolean

    protected open fun leave(node: N, location: Location<N>) {
    }

    companion object {
        internal fun <N : DocumentNode> sequence(document: Document): List<Pair<N, DocumentRange>> {
            val result = mutableListOf<Pair<N, DocumentRange>>()
            object : NodeVisitorWithRanges<N>() {
                override fun enter(node: N, location: Location<N>): Boolean {
                    result += node to location.range
                    return true
                }
            }.visit(document)
            return result
        }
    }
}
