/*
 * Serializable value that carries a document identifier with its attributes and implements both
 * provider interfaces. The identifier is encoded with DocumentID.Serializer.
 */
package ai.grazie.docs.utils

import ai.grazie.docs.DocumentID
import ai.grazie.docs.providers.DocumentAttributeProvider
import ai.grazie.docs.providers.DocumentIDProvider
import ai.grazie.docs.attribute.DocumentAttribute as Attributes

import kotlinx.serialization.Serializable

@Serializable
public data class DocumentIDWithAttributes(
    @Serializable(DocumentID.Serializer::class) override val id: DocumentID,
    override val attributes: Attributes
) : DocumentIDProvider, DocumentAttributeProvider
