/*
 * Checks how search results are merged, compared and serialized. A Term holds the matches for one
 * initial query term, a Group holds Terms, and a Document holds Groups plus a Statistic. Each
 * level merges only with a partner for the same term, the same term set or the same id, and
 * otherwise throws IllegalArgumentException. DocumentMatch keeps the highest score per range, and
 * SearchResult equality compares range arrays by content. The last test round-trips a service
 * match and the minified three-number range form.
 */
package ai.grazie.docs.search

import ai.grazie.docs.DocumentID
import ai.grazie.docs.attribute.DocumentAttribute
import ai.grazie.docs.attribute.DocumentAttributes
import ai.grazie.docs.index.IndexablePartType
import ai.grazie.docs.position.DocumentPosition
import ai.grazie.docs.position.DocumentRange
import ai.grazie.docs.search.model.PartType
import ai.grazie.docs.search.query.QueryResultSet
import ai.grazie.docs.search.query.QueryResultSet.Term.Match
import ai.grazie.docs.search.query.QueryResultSet.Term.Match.Score
import ai.grazie.docs.search.query.term
import ai.grazie.docs.search.utils.DocumentRangeWithPart
import ai.grazie.text.TextRange
import ai.grazie.utils.mpp.UUID
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNotEquals

class ResultsTest {
    /**
     * Two fixed ids that differ only in the last digit, used to trigger the id checks.
     */
    private val id = DocumentID(UUID.ofText("00000000-0000-0000-0000-000000000001"))
    private val other = DocumentID(UUID.ofText("00000000-0000-0000-0000-000000000002"))
    private fun range(start: Int, end: Int) = DocumentRange(DocumentPosition(start), DocumentPosition(end))

    private val a = term("a")
    private val b = term("b")
    /**
     * Asserted below to score 1.0.
     */
    private val tfidf = QueryResultSet.TFIDF(0.5, 2.0)
    /**
     * Every match here belongs to term a in the Content part; only the range and the score vary.
     */
    private fun match(range: DocumentRange, score: Score) = Match(a, IndexablePartType.Content, range, score)
    /**
     * LinkedHashSet keeps insertion order, which the list comparisons below depend on.
     */
    private fun termSet(initial: ai.grazie.docs.search.query.Query.Term, vararg matches: Match) =
        QueryResultSet.Term(initial, LinkedHashSet(matches.toList()))
    private fun group(vararg terms: QueryResultSet.Term) = QueryResultSet.Group(LinkedHashSet(terms.toList()))

    @Test
    fun `term merges keep the highest priority match per range`() {
        val strict = match(range(0, 1), Score.Strict(tfidf))
        val fuzzy = match(range(0, 1), Score.Fuzzy(.8, tfidf))
        val prefix = match(range(2, 3), Score.Prefix(tfidf, .5))
        // At 0..1, Strict from the argument replaces Fuzzy(.8) from the receiver. At 2..3 both are
        // Prefix, and the receiver's .5 is kept over .9, so the kind of score ranks above its
        // value.
        val merged = termSet(a, fuzzy, prefix).merge(termSet(a, strict, match(range(2, 3), Score.Prefix(tfidf, .9))))
        assertEquals(listOf(strict, prefix), merged.matches.toList())
        assertEquals(1.0, tfidf.score)
        // Term sets for different initial terms do not merge.
        assertFailsWith<IllegalArgumentException> { termSet(a).merge(termSet(b)) }
    }

    @Test
    fun `group and document merges join what covers the same terms`() {
        val m1 = match(range(0, 1), Score.Strict(tfidf))
        val m2 = match(range(4, 5), Score.Strict(tfidf))
        // The two groups hold a and b in opposite order yet cover the same terms. The match sets
        // for a are united, and b stays empty.
        val merged = group(termSet(a, m1), termSet(b)).merge(group(termSet(b), termSet(a, m2)))
        assertEquals<Any>(mapOf(a to setOf(m1, m2), b to emptySet<Match>()), merged.terms.associate { it.initial to it.matches })
        // Groups over {a} and {b} cover different terms and are rejected.
        assertFailsWith<IllegalArgumentException> { group(termSet(a)).merge(group(termSet(b))) }

        val statistic = QueryResultSet.Document.Statistic(10, 5.0)
        val document = QueryResultSet.Document(id, linkedSetOf(group(termSet(a, m1))), statistic)
        // The receiver's statistic (10, 5.0) survives over (1, 1.0). Group {a} merges with its
        // partner, and group {b}, found only in the argument, is added after it.
        val joined = document.merge(QueryResultSet.Document(id, linkedSetOf(group(termSet(a, m2)), group(termSet(b))), QueryResultSet.Document.Statistic(1, 1.0)))
        assertEquals(statistic, joined.statistic)
        assertEquals(listOf(setOf(a) to setOf(m1, m2), setOf(b) to emptySet<Match>()),
            joined.groups.map { g -> g.terms.map { it.initial }.toSet() to g.terms.flatMap { it.matches }.toSet() })
        assertFailsWith<IllegalArgumentException> { document.merge(document.copy(id = other)) }
    }

    @Test
    fun `document matches merge to the highest score per range`() {
        // At 0..1, the .5 of the argument beats the .2 of the receiver. The 2..3 match has no
        // partner and is kept unchanged.
        val merged = DocumentMatch(id, setOf(DocumentMatch.TextMatch(range(0, 1), .2), DocumentMatch.TextMatch(range(2, 3), .1)))
            .merge(DocumentMatch(id, setOf(DocumentMatch.TextMatch(range(0, 1), .5))))
        assertEquals(setOf(DocumentMatch.TextMatch(range(0, 1), .5), DocumentMatch.TextMatch(range(2, 3), .1)), merged.matches)
        assertFailsWith<IllegalArgumentException> { merged.merge(DocumentMatch(other, emptySet())) }
    }

    @Test
    fun `search results compare ranges by content`() {
        // TextMatch holds an array, so these checks show that equality and hashCode read the
        // ranges' contents, not the array's identity.
        val result = SearchResult(id, SearchResult.TextMatch(arrayOf(range(0, 1))), IndexablePartType.Name)
        assertEquals(result, SearchResult(id, SearchResult.TextMatch(arrayOf(range(0, 1))), IndexablePartType.Name))
        // A new array with the same range keeps the hash equal.
        assertEquals(result.hashCode(), result.copy(preview = SearchResult.TextMatch(arrayOf(range(0, 1)))).hashCode())
        assertNotEquals(result, result.copy(preview = SearchResult.TextMatch(arrayOf(range(0, 2)))))
    }

    @Test
    fun `search matches and minified ranges survive JSON`() {
        val attributes = DocumentAttribute(hashMapOf(DocumentAttributes.Document.Name to DocumentAttribute.Value.Text("n")))
        val match = SearchService.Match(id, attributes, SearchService.Match.TextMatch("name", listOf(TextRange(0, 2))), null)
        // allowStructuredMapKeys lets kotlinx write maps whose keys are not primitives as flat
        // arrays instead of failing. The match's attribute map is encoded with this setting.
        val json = Json { allowStructuredMapKeys = true }
        assertEquals(match, json.decodeFromString(SearchService.Match.serializer(), json.encodeToString(SearchService.Match.serializer(), match)))

        val value = DocumentRangeWithPart(range(3, 7), PartType.Content)
        val minified = Json.encodeToString(DocumentRangeWithPart.Companion.MinifiedSerializer, value)
        // The minified form is start, end and then the part, where Content comes out as 1.
        assertEquals("[3,7,1]", minified)
        assertEquals(value, Json.decodeFromString(DocumentRangeWithPart.Companion.MinifiedSerializer, minified))
    }
}
