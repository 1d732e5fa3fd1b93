/*
 * Gives implementing types a single read-only document identifier property.
 */
package ai.grazie.docs.providers

import ai.grazie.docs.DocumentID

public interface DocumentIDProvider {
    public val id: DocumentID
}
