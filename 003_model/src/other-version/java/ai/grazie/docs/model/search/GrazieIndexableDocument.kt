/*
 * Converts a GrazieDocument into an IndexableDocument with a Name part holding its name as one
 * text node, then a Content part.
 */
package ai.grazie.docs.model.search

import ai.grazie.docs.index.IndexableDocument
import ai.grazie.docs.index.IndexableNode
import ai.grazie.docs.index.IndexablePart
import ai.grazie.docs.index.IndexablePartType
import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.node.BlockDocumentNode

public fun IndexableDocument.Companion.invoke(document: GrazieDocument) = IndexableDocument(
    IndexablePart(
        type = IndexablePartType.Name,
        IndexableNode.Text(text = document.name)
    ),
    IndexablePart(
        type = IndexablePartType.Content,
        nodes = document.content.children.map { GrazieIndexableNode(document, it) }.toTypedArray()
    )
)
