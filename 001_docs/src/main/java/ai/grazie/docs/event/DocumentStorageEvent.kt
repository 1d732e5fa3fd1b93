package ai.grazie.docs.event

import kotlinx.serialization.Serializable

/**
 * An event of a document storage: of a document, of its attributes or of its index.
 */
@Serializable
public sealed class DocumentStorageEvent
