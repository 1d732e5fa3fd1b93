/*
 * Exposes the id and key shared by every DocumentAttributeEvent subtype as extension properties,
 * so callers need not match on the event type.
 */
@file:JvmName("DocumentAttributeEventKt")

package ai.grazie.docs.event

import ai.grazie.docs.DocumentID
import ai.grazie.docs.attribute.DocumentAttribute.Key

/**
 * The when has no else branch, so a new event subtype stops compilation here until it is handled.
 */
public val DocumentAttributeEvent.id: DocumentID
    get() = when (this) {
        is DocumentAttributeEvent.Created -> id
        is DocumentAttributeEvent.Deleted -> id
        is DocumentAttributeEvent.Updated -> id
    }

public val DocumentAttributeEvent.key: Key
    get() = when (this) {
        is DocumentAttributeEvent.Created -> key
        is DocumentAttributeEvent.Deleted -> key
        is DocumentAttributeEvent.Updated -> key
    }
