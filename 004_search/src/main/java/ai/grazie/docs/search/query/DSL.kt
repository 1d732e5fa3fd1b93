/*
 * Builds Query trees from terms joined by infix and/or, adds fuzzy or prefix modifiers, then wraps
 * the tree in a Root that chooses which indexes and parts to search, defaulting to both.
 */
package ai.grazie.docs.search.query

import ai.grazie.docs.index.IndexablePartType
import ai.grazie.docs.search.model.IndexType

infix fun Query.Term.and(other: Query.Term) = Query.Operator.AND(this, other)

/**
 * Appends to the existing AND list, so "a and b and c" stays one flat AND of three terms.
 */
infix fun Query.Operator.AND.and(other: Query.Term) = Query.Operator.AND(this.queries + other)

infix fun Query.Term.and(other: Query.Operator.AND) = Query.Operator.AND(listOf(this) + other.queries)

infix fun Query.or(other: Query) = Query.Operator.OR(this, other)

fun term(term: String) = Query.Term.Original(term, Query.Term.Modifier(null, false))

fun Query.Term.Original.fuzzy(similarity: Double = .7) = copy(
    modifier = modifier.copy(Query.Term.Modifier.Fuzzy(similarity))
)
fun Query.Term.Original.prefix() = copy(
    modifier = modifier.copy(prefix = true)
)

fun query(query: Query) = Query.Root(
    query = query,
    indexes = setOf(IndexType.Stemmed, IndexType.Full),
    parts = setOf(IndexablePartType.Content, IndexablePartType.Name)
)
/**
 * Replaces the default sets outright instead of adding to them.
 */
fun Query.Root.indexes(vararg types: IndexType) = copy(indexes = types.toSet())
fun Query.Root.parts(vararg types: IndexablePartType) = copy(parts = types.toSet())
