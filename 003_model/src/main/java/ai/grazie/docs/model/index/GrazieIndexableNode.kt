/*
 * Turns one document block into plain text and keeps a map from each text run's offsets to its
 * document range. create walks the block with a ranged visitor, appending text and separators, and
 * reuses an equal Text from a previous index; mapToOriginal later uses the map to turn ranges
 * found in the text back into document ranges.
 */
package ai.grazie.docs.model.index

import ai.grazie.docs.index.IndexableDocument
import ai.grazie.docs.index.IndexableNode
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.model.nodes.BreakLineNode
import ai.grazie.docs.model.nodes.CodeBlockNode
import ai.grazie.docs.model.nodes.HeaderNode
import ai.grazie.docs.model.nodes.ParagraphNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.node.visitor.NodeVisitorWithRanges
import ai.grazie.docs.node.visitor.NodeVisitorWithRanges.Location
import ai.grazie.docs.position.DocumentRange
import ai.grazie.text.TextRange
import ai.grazie.utils.Hash
import ai.grazie.utils.mpp.StringBuilder

/**
 * Separator characters added after nested blocks have no mapping entry, so a range covering only
 * them maps to null.
 */
public class GrazieIndexableNode(
    override val text: ai.grazie.text.Text,
    private val mappings: Map<TextRange, DocumentRange>
) : IndexableNode() {
    override val hash: Hash = text.hash

    internal companion object {
        fun create(
            block: BlockDocumentNode,
            location: Location<DocumentNode>,
            previous: IndexableDocument? = null
        ): GrazieIndexableNode {
            val builder = StringBuilder("")
            val mappings = hashMapOf<TextRange, DocumentRange>()
            val visitor = object : NodeVisitorWithRanges<DocumentNode>() {
                override fun enter(node: DocumentNode, location: Location<DocumentNode>): Boolean {
                    if (node is TextNode) {
                        // The range is taken before appending; with 5 characters built, text "abc"
                        // maps to 5 until 8.
                        val textRange = TextRange(start = builder.length, endExclusive = builder.length + node.text.length)
                        builder.append(node.text)
                        mappings[textRange] = location.range
                    }
                    return true
                }

                override fun leave(node: DocumentNode, location: Location<DocumentNode>) {
                    // The block itself gets no trailing separator; only nested headers,
                    // paragraphs, code blocks and line breaks are followed by one.
                    if (node != block) {
                        when (node.nodeType) {
                            HeaderNode.Type, ParagraphNode.Type, CodeBlockNode.Type -> builder.append("\n\n")
                            BreakLineNode.Type -> builder.appendLine("\n")
                        }
                    }
                }
            }
            visitor.visit(block, location)
            val text = ai.grazie.text.Text(builder.toString())

            // Reuse the text instance of an identical node from the previous index, if any
            val similarText = previous?.parts?.flatMap { it.nodes.toList() }?.firstOrNull {
                // The hash check is a quick filter; comparing values rules out hash collisions.
                it.hash == text.hash && it.text.value == text.value
            }

            return GrazieIndexableNode(
                text = similarText?.text ?: text,
                mappings = mappings
            )
        }
    }

    override fun mapToOriginal(range: TextRange): DocumentRange? {
        // Sorting by start makes the first and last keys the outermost runs the range touches;
        // only these two set the result.
        val intersected = mappings.keys
            .filter { key -> key.intersects(range) }
            .filterNot { it.isEmpty() }
            .sortedBy { it.start }

        if (intersected.isEmpty()) return null

        val firstIntersect = intersected.first()
        // Example: run 5..8 and query 6..20 give intersection 6..8, so the start moves by one and
        // the end stays.
        val firstDocumentRange = mappings[firstIntersect]!!.align(firstIntersect, range.intersect(firstIntersect))

        val lastIntersect = intersected.last()
        val lastDocumentRange = mappings[lastIntersect]!!.align(lastIntersect, range.intersect(lastIntersect))

        return DocumentRange(
            start = firstDocumentRange.start,
            endExclusive = lastDocumentRange.endExclusive
        )
    }

    private fun DocumentRange.align(original: TextRange, alignToInside: TextRange): DocumentRange {
        // The start shift is zero or positive and the end shift zero or negative, since the
        // intersection lies inside the run.
        val startShift = alignToInside.start - original.start
        val endExclusiveShift = alignToInside.endExclusive - original.endExclusive

        return DocumentRange(
            start = start.shift(startShift),
            endExclusive = endExclusive.shift(endExclusiveShift)
        )
    }
}
