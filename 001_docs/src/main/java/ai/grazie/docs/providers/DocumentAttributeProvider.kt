/*
 * Pairs a document identifier with its attributes for any implementing type.
 */
package ai.grazie.docs.providers

import ai.grazie.docs.DocumentID
import ai.grazie.docs.attribute.DocumentAttribute as Attributes

public interface DocumentAttributeProvider {
    public val id: DocumentID
    public val attributes: Attributes
}
