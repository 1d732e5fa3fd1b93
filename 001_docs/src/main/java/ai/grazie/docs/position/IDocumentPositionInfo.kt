package ai.grazie.docs.position

import ai.grazie.docs.node.DocumentNode

public interface IDocumentPositionInfo {
  public val parent: DocumentNode
  public val depth: Int
  public val siblingBefore: DocumentNode?
  public val siblingAfter: DocumentNode?
  /** The offset in TextContent coordinates from the start of the text in the parent node */
  public val textOffset: Int
  /**
   * Indexed by depth, from 0 for the root through depth inclusive.
   */
  public val path: Array<DocumentPositionPathEntry>
}
