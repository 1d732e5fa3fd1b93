package ai.grazie.docs.event

import ai.grazie.docs.DocumentID
import kotlinx.serialization.Serializable

/**
 * Event describing a change in a document storage.
 */
@Serializable
public sealed class DocumentEvent : DocumentStorageEvent() {

    /**
     * Document created.
     */
    @Serializable
    public data class Created(
        public val id: DocumentID,
    ) : DocumentEvent()

    /**
     * Document updated.
     */
    @Serializable
    public data class Updated(
        public val id: DocumentID,
    ) : DocumentEvent()

    /**
     * Document deleted.
     */
    @Serializable
    public data class Deleted(
        public val id: DocumentID,
    ) : DocumentEvent()
}
