/*
 * Flattens one block of a GrazieDocument into searchable text and maps text ranges back to
 * document ranges. The init walk appends each TextNode inside the block to myText and records its
 * text range against its document range. mapToOriginal then picks the recorded pieces a query
 * touches and shifts the first piece's start and the last piece's end to the query's ends.
 */
package ai.grazie.docs.model.search

import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.model.nodes.HeaderNode
import ai.grazie.docs.model.nodes.ParagraphNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.visitor.NodeVisitorWithRanges
import ai.grazie.docs.node.visitor.NodeVisitorWithRanges.Location
import ai.grazie.docs.position.DocumentRange
import ai.grazie.docs.search.node.SearchableNode
import ai.grazie.text.Text
import ai.grazie.text.TextRange

public class GrazieSearchableNode(document: GrazieDocument, block: BlockDocumentNode) : SearchableNode {

    private var myText = ""
    /**
     * Keys are the text ranges of the TextNode pieces in myText; the separators appended between
     * paragraphs have no entry.
     */
    private val myMappings = hashMapOf<TextRange, DocumentRange>()

    init {
        // Collects the text of the block and remembers where each text piece lies in the document
        val visitor = object : NodeVisitorWithRanges<DocumentNode>() {
            // True only between entering and leaving block, so text outside the block is skipped
            // even though the whole document is visited.
            var insideBlockNode = false
            override fun enter(node: DocumentNode, location: Location<DocumentNode>): Boolean {
                if (node === block) {
                    insideBlockNode = true
                    return true
                }
                if (insideBlockNode && node.nodeType == TextNode.Type) {
                    val nodeTextRange = TextRange(start = myText.length, endExclusive = myText.length + (node as TextNode).text.length)
                    myText += node.text
                    myMappings[nodeTextRange] = location.range
                }
                return true
            }

            override fun leave(node: DocumentNode, location: Location<DocumentNode>) {
                if (insideBlockNode) {
                    when (node.nodeType) {
                        // Appended after a header or paragraph closes, so text pieces from
                        // different paragraphs are never adjacent in myText.
                        HeaderNode.Type, ParagraphNode.Type -> myText += "\n\n"
                    }
                }
                if (node === block) {
                    insideBlockNode = false
                }
                super.leave(node, location)
            }
        }
        visitor.visit(document)
    }

    override val hash: Int = block.hashCode()
    /**
     * Must stay below init: initializers run in declaration order, so moving it above init would
     * capture an empty string.
     */
    override val text = Text(myText)

    override fun mapToOriginal(range: TextRange): DocumentRange? {
        val intersected = myMappings.keys.filter { it.intersects(range) }.filterNot { it.isEmpty() }.sortedBy { it.start }
        if (intersected.isEmpty()) {
            return null
        }

        // Throws when the range spans a paragraph separator, because the two-character gap breaks
        // adjacency between pieces.
        require(intersected.zipWithNext().all { it.first.endExclusive == it.second.start }) { "Some ranges were not adjacent and impossible to align" }

        return DocumentRange(
            mapToOriginalAlign(myMappings[intersected.first()]!!, intersected.first(), range.intersect(intersected.first())).start,
            mapToOriginalAlign(myMappings[intersected.last()]!!, intersected.last(), range.intersect(intersected.last())).endExclusive
        )
    }

    private fun mapToOriginalAlign(documentRange: DocumentRange, original: TextRange, alignToInside: TextRange): DocumentRange {
        val shiftStart = alignToInside.start - original.start
        // Example: piece [5,10) and query part [7,10) give shiftStart 2 and shiftEnd 0, so only
        // the document start moves, by two.
        val shiftEnd = alignToInside.endExclusive - original.endExclusive

        return DocumentRange(
            start = documentRange.start.shift(shiftStart),
            endExclusive = documentRange.endExclusive.shift(shiftEnd)
        )
    }

}
