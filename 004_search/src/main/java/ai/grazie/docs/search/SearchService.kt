/*
 * Declares a suspending search contract that returns serializable matches, each carrying a
 * document id, its attributes, and optional highlighted hits in the name and in the text.
 */
package ai.grazie.docs.search

import ai.grazie.docs.DocumentID
import ai.grazie.docs.providers.DocumentAttributeProvider
import ai.grazie.docs.providers.DocumentIDProvider
import ai.grazie.text.TextRange
import ai.grazie.docs.attribute.DocumentAttribute as Attributes
import kotlinx.serialization.Serializable

interface SearchService {
    @Serializable
    data class Match(
        override val id: DocumentID,
        override val attributes: Attributes,
        val name: TextMatch?,
        val text: TextMatch?
    ) : DocumentIDProvider, DocumentAttributeProvider {
        @Serializable
        data class TextMatch(
            val text: String,
            val matches: List<TextRange>
        )
    }

    /**
     * The result is nullable, so callers must handle null separately from an empty set of matches.
     */
    suspend fun search(query: String, attributes: Set<Attributes.Key>, documentsToSearchIn: Sequence<DocumentID>): Set<Match>?
}
