/*
 * Turns an integer position within a node tree into a DocumentPositionInfo by walking down from
 * the receiver. At each level it subtracts each child's size until the position falls inside one
 * child. Every level visited appends a path entry recording the node, the child index and the
 * absolute position where that child starts, so the returned path leads from the starting node to
 * the deepest node reached.
 */
@file:JvmName("DocumentPositionInfoKt")

package ai.grazie.docs.position

import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.child
import ai.grazie.docs.node.isBlock
import ai.grazie.docs.node.isLeaf
import ai.grazie.docs.node.lastChild

fun DocumentNode.collectDocumentPositionInfo(
    position: Int,
    depth: Int = 0,
    path: Array<DocumentPositionPathEntry> = emptyArray()
): DocumentPositionInfo {
    // The position may equal nodeSize, meaning the end of the node. Any other value outside the
    // range throws IllegalArgumentException.
    require(position in 0..nodeSize) { "DocumentPosition $position out of range in document node" }

    // A block node counts one slot before its first child, so that slot is removed before offsets
    // are matched to children.
    var pos = position - if (isBlock) 1 else 0
    children.forEachIndexed { index, child ->
        if (pos < child.nodeSize) {
            // posBefore adds the part consumed in this node (position - pos) to the previous
            // entry's posBefore. For example, take a block with children of sizes 3 and 5 and
            // position 6. pos starts at 5 and drops to 2 past the first child. The second child
            // then matches with posBefore 0 + 6 - 2 = 4, and textOffset 2 if it is a leaf.
            val newPath: Array<DocumentPositionPathEntry> =
                path + DocumentPositionPathEntry(
                    this,
                    index,
                    DocumentPosition((path.lastOrNull()?.posBefore?.i ?: 0) + position - pos)
                )
            // When pos is zero, the position sits just before this child, so the child becomes
            // siblingAfter.
            return if (pos == 0) DocumentPositionInfo(
                parent = this,
                depth = depth,
                siblingBefore = this.child(index - 1),
                siblingAfter = child,
                textOffset = 0,
                path = newPath
            ) else if (child.isLeaf) {
                DocumentPositionInfo(
                    parent = this,
                    depth = depth,
                    siblingBefore = child,
                    siblingAfter = child,
                    textOffset = pos,
                    path = newPath
                )
            } else child.collectDocumentPositionInfo(pos, depth + 1, newPath)
        }
        // Subtracting each skipped child keeps pos relative to the start of the next child.
        pos -= child.nodeSize
    }
    // Reached when pos is not below the remaining children's sizes, and always for a node without
    // children.
    val newPath: Array<DocumentPositionPathEntry> =
        path + DocumentPositionPathEntry(
            this,
            this.children.size,
            DocumentPosition((path.lastOrNull()?.posBefore?.i ?: 0) + position - pos)
        )

    // DocumentPosition is either at the start/end of text in the leaf node or at the end of non-leaf node
    return if (isLeaf)
        DocumentPositionInfo(
            parent = this,
            depth = depth,
            siblingBefore = this,
            siblingAfter = this,
            textOffset = pos,
            path = newPath
        )
    else
        DocumentPositionInfo(
            parent = this,
            depth = depth,
            siblingBefore = lastChild(),
            siblingAfter = null,
            textOffset = 0,
            path = newPath
        )
}
