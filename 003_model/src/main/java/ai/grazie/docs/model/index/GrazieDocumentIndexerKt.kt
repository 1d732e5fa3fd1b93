/*
 * Lets callers write IndexableDocument(document) to index a GrazieDocument with no previous index
 * to reuse text from.
 */
@file:JvmName("GrazieDocumentIndexerKt")

package ai.grazie.docs.model.index

import ai.grazie.docs.index.IndexableDocument
import ai.grazie.docs.model.GrazieDocument

public operator fun IndexableDocument.Companion.invoke(document: GrazieDocument): IndexableDocument {
    return GrazieDocumentIndexer.index(document)
}
