/*
 * Serializable storage events for one document attribute key: creation carries the new value,
 * update carries the previous and new values, and deletion carries the value that was removed.
 */
package ai.grazie.docs.event

import ai.grazie.docs.DocumentID
import ai.grazie.docs.attribute.DocumentAttribute as Attributes
import kotlinx.serialization.Serializable

@Serializable
public sealed class DocumentAttributeEvent : DocumentStorageEvent() {
    @Serializable
    public data class Created(
        val id: DocumentID,
        val key: Attributes.Key,
        val value: Attributes.Value,
    ) : DocumentAttributeEvent()

    @Serializable
    public data class Updated(
        val id: DocumentID,
        val key: Attributes.Key,
        val old: Attributes.Value,
        val updated: Attributes.Value,
    ) : DocumentAttributeEvent()

    /**
     * The last value held by the key is kept in the event.
     */
    @Serializable
    public data class Deleted(
        val id: DocumentID,
        val key: Attributes.Key,
        val old: Attributes.Value,
    ) : DocumentAttributeEvent()
}
