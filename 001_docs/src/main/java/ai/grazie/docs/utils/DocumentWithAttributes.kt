/*
 * Pairs a document of some Document subtype with its attributes, serialized together as one value.
 */
package ai.grazie.docs.utils

import ai.grazie.docs.Document
import ai.grazie.docs.attribute.DocumentAttribute as Attributes
import kotlinx.serialization.Serializable

@Serializable
public data class DocumentWithAttributes<T : Document>(
    public val document: T,
    public val attributes: Attributes,
)
