/*
 * Turns a GrazieDocument into a SearchableDocument: a Name part holding the document name as one
 * text node, then a Content part with one GrazieSearchableNode per content child.
 */
package ai.grazie.docs.model.search

import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.search.model.PartType
import ai.grazie.docs.search.node.SearchableDocument
import ai.grazie.docs.search.node.SearchableNode
import ai.grazie.docs.search.node.SearchablePart

public fun SearchableDocument.Companion.invoke(document: GrazieDocument): SearchableDocument = SearchableDocument(
    parts = listOf(
        SearchablePart(PartType.Name, listOf(SearchableNode.Text(document.name))),
        SearchablePart(PartType.Content, document.content.children.map { GrazieSearchableNode(document, it) })
    )
)
