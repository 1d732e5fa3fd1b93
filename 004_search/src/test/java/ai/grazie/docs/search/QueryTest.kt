/*
 * Checks the query DSL, where term, and, or, fuzzy and prefix build a tree that query wraps in a
 * Root. terms() flattens the tree into a set of alternatives, one set of AND-ed terms per OR
 * branch. The Root's index and part sets default to all values and narrow when set. Processed
 * terms keep the term they came from, and a Root survives a JSON round trip.
 */
package ai.grazie.docs.search

import ai.grazie.docs.index.IndexablePartType
import ai.grazie.docs.search.model.IndexType
import ai.grazie.docs.search.query.Query
import ai.grazie.docs.search.query.and
import ai.grazie.docs.search.query.fuzzy
import ai.grazie.docs.search.query.indexes
import ai.grazie.docs.search.query.or
import ai.grazie.docs.search.query.parts
import ai.grazie.docs.search.query.prefix
import ai.grazie.docs.search.query.query
import ai.grazie.docs.search.query.term
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals

class QueryTest {
    private val a = term("a")
    private val b = term("b")
    private val c = term("c")

    @Test
    fun `the DSL builds roots whose terms are the OR alternatives`() {
        val fuzzyC = c.fuzzy()
        // Kotlin gives all infix calls one precedence, applied left to right, so this reads (a and
        // b) or fuzzyC and yields two alternatives.
        val root = query(a and b or fuzzyC)
        assertEquals(setOf(setOf<Query.Term>(a, b), setOf<Query.Term>(fuzzyC)), root.terms())
        // fuzzy() with no argument means a fuzziness of 0.7, with prefix off.
        assertEquals(Query.Term.Modifier(Query.Term.Modifier.Fuzzy(.7), false), fuzzyC.modifier)
        // Without narrowing, a root searches both indexes and both parts.
        assertEquals(setOf(IndexType.Full, IndexType.Stemmed), root.indexes)
        assertEquals(setOf(IndexablePartType.Name, IndexablePartType.Content), root.parts)

        assertEquals(setOf(setOf<Query.Term>(a, b, c)), query(a and b and c).terms())
        // Nested ANDs flatten into one alternative, however they are grouped.
        assertEquals(setOf(setOf<Query.Term>(a, b, c)), query(a and (b and c)).terms())
        assertEquals(setOf(setOf<Query.Term>(a), setOf(b), setOf(c)), query(a or b or c).terms())
        // An OR with no operands gives no alternatives at all.
        assertEquals(emptySet(), query(Query.Operator.OR()).terms())
    }

    @Test
    fun `indexes, parts and prefix narrow a query`() {
        // Each call replaces the default set with only the values given.
        val root = query(a.prefix()).indexes(IndexType.Full).parts(IndexablePartType.Name)
        assertEquals(setOf(IndexType.Full), root.indexes)
        assertEquals(setOf(IndexablePartType.Name), root.parts)
        assertEquals(true, (root.query as Query.Term).modifier.prefix)
    }

    @Test
    fun `processed terms keep their original and a root survives JSON`() {
        // withTerm swaps the searched text but keeps the initial term a.
        val processed = Query.Term.Processed(term("runs"), a).withTerm("run")
        assertEquals(a, processed.initial)
        assertEquals("run", processed.term)
        val root = query(a and Query.Term.Processed(b.fuzzy(.5), b) or c.prefix())
        // The tree mixes AND, OR, a Processed fuzzy term with a custom 0.5, and a prefix term, so
        // the whole nesting must serialize and compare equal.
        assertEquals(root, Json.decodeFromString(Query.Root.serializer(), Json.encodeToString(Query.Root.serializer(), root)))
    }
}
