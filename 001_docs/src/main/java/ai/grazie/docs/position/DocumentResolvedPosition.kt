package ai.grazie.docs.position

import ai.grazie.docs.node.DocumentNode

/**
 * Represents a position within a document, resolved against a specific root node.
 * This class provides additional context about the position, such as its depth and the path to it from the root.
 *
 * @property root The root node of the document.
 * @property position The absolute position within the document.
 */
public class DocumentResolvedPosition(public val root: DocumentNode, public val position: DocumentPosition) : IDocumentPositionInfo by root.collectDocumentPositionInfo(position.i) {
  
  /**
   * Get the ancestor of this position at the given depth.
   * @param depth The depth of the ancestor. Defaults to the current depth of this position.
   * @throws IllegalArgumentException If the depth is out of bounds.
   */
  public fun ancestor(depth: Int = this.depth): DocumentNode {
    // path is indexed by depth, so valid depths run from 0 (root) to this.depth.
    require(depth in 0..this.depth) { "No ancestor with given depth $depth" }
    return path[depth].node
  }
  
  /**
   * Get the index of this position relative to its parent at the given depth.
   * @param depth The depth of the parent node. Defaults to the current depth of this position.
   * @throws IllegalArgumentException If the depth is out of bounds.
   */
  public fun index(depth: Int = this.depth): Int {
    require(depth in 0..this.depth) { "No index with given depth $depth" }
    return path[depth].index
  }
  
  /**
   * Get the document position before the ancestor at the given depth.
   * @param depth The depth of the ancestor. Defaults to the current depth of this position.
   * @throws IllegalArgumentException If the depth is out of bounds.
   */
  public fun before(depth: Int = this.depth): DocumentPosition {
    // Depth 0 is excluded because the root has no position before it; depth + 1 means the position
    // itself.
    require(depth in 1..this.depth + 1) { "No position before ancestor at the given depth $depth" }
    if (depth == this.depth + 1) return position
    // The entry one level up holds the child index and the position just before the ancestor at
    // this depth.
    return path[depth - 1].posBefore
  }
  
  /**
   * Returns the document position at the start of the ancestor at the given depth.
   * @param depth The depth of the ancestor. Defaults to the current depth of this position.
   * @throws IllegalArgumentException If the depth is out of bounds.
   */
  public fun start(depth: Int = this.depth): DocumentPosition {
    require(depth in 0..this.depth + 1) { "No position at the start of ancestor at the given depth $depth" }
    if (depth == 0) return DocumentPosition(0)
    if (depth == this.depth + 1) return position
    // Skips the node's opening token: posBefore 4 gives start 5.
    return path[depth - 1].posBefore.shift(1)
  }
  
  /**
   * Returns the document position at the end of the ancestor at the given depth.
   * @param depth The depth of the ancestor. Defaults to the current depth of this position.
   * @throws IllegalArgumentException If the depth is out of bounds.
   */
  public fun end(depth: Int = this.depth): DocumentPosition {
    require(depth in 0..this.depth + 1) { "No position at the end of ancestor at the given depth $depth" }
    // The root's content spans from 0 to its nodeSize, with no token offset.
    if (depth == 0) return DocumentPosition(root.nodeSize)
    if (depth == this.depth + 1) return position
    val (parent, index, posBefore) = path[depth - 1]
    // Opening token plus content: posBefore 4 with contentSize 3 gives end 8, and after() then
    // gives 9.
    return posBefore.shift(parent.children[index].contentSize + 1)
  }
  
  /**
   * Returns the document position after the ancestor at the given depth.
   * @param depth The depth of the ancestor. Defaults to the current depth of this position.
   * @throws IllegalArgumentException If the depth is out of bounds.
   */
  public fun after(depth: Int = this.depth): DocumentPosition {
    require(depth in 1..this.depth + 1) { "No position after ancestor at the given depth $depth" }
    if (depth == this.depth + 1) return position
    return end(depth).shift(1)
  }
  
  /**
   * Returns the smaller of this position and another document position.
   * @param other The other document position.
   * @throws IllegalArgumentException If the positions are within different roots.
   */
  public fun min(other: DocumentResolvedPosition): DocumentResolvedPosition {
    require(root == other.root) { "Can't compare positions inside different roots" }
    // On equal positions min returns this while max returns other.
    return if (position <= other.position) this else other
  }
  
  /**
   * Returns the larger of this position and another document position.
   *
   * @param other The other document position.
   * @throws IllegalArgumentException If the positions are within different roots.
   */
  public fun max(other: DocumentResolvedPosition): DocumentResolvedPosition {
    require(root == other.root) { "Can't compare positions inside different roots" }
    return if (position > other.position) this else other
  }
  
  /**
   * Compares this document position to another one.
   * @param other The other document position.
   * @return The difference between the positions.
   */
  public fun compareTo(other: DocumentResolvedPosition): Int {
    // The sign gives the order and the magnitude gives the distance; unlike min and max, this does
    // not check roots.
    return position.i - other.position.i
  }
  
  /**
   * Finds the depth of the lowest common ancestor of this position and another.
   * @param other The other position.
   * @throws IllegalArgumentException If the positions are within different roots.
   */
  public fun lcaDepth(other: DocumentResolvedPosition): Int {
    require(root == other.root) { "Can't find LCA inside different roots" }
    // Scans from the shallower depth toward the root; the first depth whose ancestors match is the
    // deepest common one, and 0 (the shared root) is the fallback.
    return minOf(depth, other.depth).downTo(1).find { d -> path[d].node === other.path[d].node } ?: 0
  }
}
