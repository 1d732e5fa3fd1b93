/*
 * Pairs a UUID with the DocumentID of a document; as a data class, equality and hashing cover both
 * fields.
 */
package ai.grazie.docs.attachment

import ai.grazie.docs.DocumentID
import ai.grazie.utils.mpp.UUID
import kotlinx.serialization.Serializable

@Serializable
public data class DocumentAttachmentID(
    public val id: UUID,
    public val documentId: DocumentID
)
