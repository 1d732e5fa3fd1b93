/*
 * Builds an IndexableDocument of two parts: a Name part holding the document name as text, and a
 * Content part with one GrazieIndexableNode per top-level block, in order. index first walks the
 * whole document once to record each block's location, then converts each block with that
 * location, passing the previous index so unchanged text can be reused.
 */
package ai.grazie.docs.model.index

import ai.grazie.docs.index.IndexableDocument
import ai.grazie.docs.index.IndexableNode
import ai.grazie.docs.index.IndexablePart
import ai.grazie.docs.index.IndexablePartType
import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.visitor.NodeVisitorWithRanges
import ai.grazie.docs.node.visitor.NodeVisitorWithRanges.Location
import java.util.IdentityHashMap

public object GrazieDocumentIndexer {
    public fun index(document: GrazieDocument, previous: IndexableDocument? = null): IndexableDocument {
        val blocks = document.content.children.toSet()
        val blocksToRanges = IdentityHashMap<BlockDocumentNode, Location<DocumentNode>>()
        val visitor = object : NodeVisitorWithRanges<DocumentNode>() {
            override fun enter(node: DocumentNode, location: Location<DocumentNode>): Boolean {
                // Matching uses equality against the set, but locations are keyed by identity, so
                // equal blocks that are distinct instances keep separate entries.
                if (node in blocks) {
                    blocksToRanges[node as BlockDocumentNode] = location
                    return false
                }
                return true
            }
        }
        visitor.visit(document)

        return IndexableDocument(arrayOf(
            IndexablePart(IndexablePartType.Name, arrayOf(IndexableNode.Text(document.name))),
            IndexablePart(IndexablePartType.Content, document.content.children
                .map { block -> GrazieIndexableNode.create(block, blocksToRanges[block]!!, previous) }
                .toTypedArray()
            )
        ))
    }
}
