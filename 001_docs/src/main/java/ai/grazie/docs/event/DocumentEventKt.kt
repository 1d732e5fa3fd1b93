/*
 * Gives the document ID of any DocumentEvent subtype through one extension property.
 */
@file:JvmName("DocumentEventKt")

package ai.grazie.docs.event

import ai.grazie.docs.DocumentID

public val DocumentEvent.id: DocumentID get() {
    // The when covers every sealed subtype, so a new subtype fails to compile until it gets a
    // branch.
    return when (this) {
        is DocumentEvent.Created -> id
        is DocumentEvent.Deleted -> id
        is DocumentEvent.Updated -> id
    }
}
