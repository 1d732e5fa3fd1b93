/*
 * Extension helpers for a document node tree, where positions are integer offsets into a node's
 * content. A child takes up its nodeSize, and a non-leaf child's content starts one position after
 * its start. nodeAt walks down through the children by subtracting their sizes. The descendants
 * function feeds the shared descendantsTraverse walk, and both nodesBetween and textContent are
 * built on that walk.
 */
package ai.grazie.docs.node

import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentResolvedPosition

val DocumentNode.isBlock: Boolean
  get() = this is BlockDocumentNode

val DocumentNode.isInline: Boolean
  get() = this is InlineDocumentNode

val DocumentNode.isText: Boolean
  get() = this is TextDocumentNode

val DocumentNode.isLeaf: Boolean
  get() = this is LeafDocumentNode

fun DocumentNode.resolve(position: DocumentPosition): DocumentResolvedPosition {
  return DocumentResolvedPosition(this, position)
}

fun DocumentNode.firstChild(): DocumentNode? = children.firstOrNull()
fun DocumentNode.firstChildOrFail(): DocumentNode = children.first()

fun DocumentNode.lastChild(): DocumentNode? = children.lastOrNull()
fun DocumentNode.lastChildOrFail(): DocumentNode = children.last()

fun DocumentNode.child(index: Int): DocumentNode? = children.getOrNull(index)
fun DocumentNode.childOrFail(index: Int): DocumentNode = children[index]

/**
 * Resolves a content offset to a node. An offset on a child boundary gives the child that starts
 * there. An offset inside a non-leaf child is resolved again in that child's content, with one
 * subtracted. Example: with children of nodeSize 4 and 2, offset 5 skips the first child, leaving
 * 1, which lands in the second.
 */
fun DocumentNode.nodeAt(position: DocumentPosition): DocumentNode? {
  var pos = position.i
  require(pos in 0..contentSize) {
    "DocumentPosition $position out of range in document node"
  }

  for (child in children) {
    when {
      pos == 0 -> return child
      pos < child.nodeSize -> {
        if (child.isLeaf) return child
        // Offset 1 is just inside the child's opening, before its first child.
        if (pos == 1) return child.firstChild()
        // Offset at the end of the child's content lies after its last child, so there is no node
        // there.
        if (pos == 1 + child.contentSize) return null
        return child.nodeAt(DocumentPosition(pos - 1))
      }
      else -> pos -= child.nodeSize
    }
  }

  // Reached when the offset is at the very end of this node's content.
  return if (isLeaf) this else null
}

fun DocumentNode.descendants(
  callback: (
    node: DocumentNode,
    posInParent: DocumentPosition,
    parent: DocumentNode,
    index: Int,
    posInRoot: DocumentPosition,
    depth: Int
  ) -> Boolean
) {
  descendantsTraverse(this, callback, 0, 0)
}

fun DocumentNode.nodesBetween(
  from: DocumentPosition,
  to: DocumentPosition,
  callback: (
    node: DocumentNode,
    posInParent: DocumentPosition,
    parent: DocumentNode,
    index: Int,
    posInRoot: DocumentPosition,
    depth: Int
  ) -> Boolean
) {
  require(from <= to) { "'from' position must be before or equal 'to' position" }

  // A node is kept only if its span [posInRoot, posInRoot + nodeSize) overlaps [from, to). Because
  // && short-circuits, the callback is never called for nodes outside the range, and the walk does
  // not descend into them. Example: a node at 3 with size 4 is skipped when from is 7.
  descendants { node, posInParent, parent, index, posInRoot, depth ->
    posInRoot.i < to.i && from.i < posInRoot.i + node.nodeSize
            && callback(node, posInParent, parent, index, posInRoot, depth)
  }
}

/**
 * Extracts plain unformatted string representation of node
 * ignoring all the content that shouldn't be shown for users
 * (attributes, embedded data, etc.)
 */
fun DocumentNode.textContent(blockNodeSeparator: String = "\n"): String {
  val builder = StringBuilder()
  descendants { node, _, _, index, _, _ ->
    if (node.isBlock && index != 0) {
      builder.append(blockNodeSeparator)
    }

    if (node.isText) {
      builder.append((node as TextDocumentNode).text)
    }

    true
  }

  return builder.toString()
}

private fun descendantsTraverse(
  node: DocumentNode,
  callback: (
    node: DocumentNode,
    posInParent: DocumentPosition,
    parent: DocumentNode,
    index: Int,
    posInRoot: DocumentPosition,
    depth: Int
  ) -> Boolean,
  depth: Int,
  offset: Int
) {
  var position = 0
  node.children.forEachIndexed { index, child ->
    val descend = callback(
      child,
      DocumentPosition(position),
      node,
      index,
      DocumentPosition(offset + position),
      depth
    )

    // The callback's return value decides whether the walk enters this child. Leaves are never
    // entered.
    if (descend && !child.isLeaf) descendantsTraverse(
      child,
      callback,
      depth + 1,
      offset + position + 1
    )

    // Advances to the next sibling's start, relative to this node's content.
    position += child.nodeSize
  }
}
