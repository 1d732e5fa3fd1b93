/*
 * Models a search query as a tree of terms joined by OR and AND, plus the indexes and part types
 * to search. Root flattens the tree into alternatives, each a set of terms that must all match.
 * Terms carry fuzzy or prefix modifiers, and a processed term links to the term it was derived
 * from, so any rewrite traces back to an Original.
 */
package ai.grazie.docs.search.query

import ai.grazie.docs.index.IndexablePartType
import ai.grazie.docs.search.model.IndexType
import kotlinx.serialization.Serializable

@Serializable
public sealed interface Query {

    @Serializable
    public data class Root(
        val query: Query,
        val indexes: Set<IndexType>,
        val parts: Set<IndexablePartType>
    ) {

        // Each inner set is one conjunction of terms; the outer set holds the OR alternatives.
        public fun terms(): Set<Set<Term>> {
            return visit(query, emptySet())
        }

        /**
         * Current passes unchanged into every OR branch, so nested ORs union their alternatives,
         * while an AND adds all its terms to one alternative. Example: OR(a, AND(b, c)) yields
         * {{a}, {b, c}}. An empty OR yields no alternatives, an empty AND one empty alternative,
         * and equal terms merge because data classes sit in sets.
         */
        private fun visit(query: Query, current: Set<Term>): Set<Set<Term>> {
            return when (query) {
                is Term -> setOf(current + setOf(query))
                is Operator.OR -> {
                    query.queries.flatMap { visit(it, current) }.toSet()
                }
                is Operator.AND -> setOf(current + query.queries.toSet())
            }
        }
    }

    @Serializable
    public sealed interface Operator : Query {

        public val queries: List<Query>

        @Serializable
        public data class OR(override val queries: List<Query>) : Operator {
            public constructor (vararg queries: Query) : this(queries.toList())
        }

        @Serializable
        public data class AND(override val queries: List<Term>) : Operator {
            public constructor (vararg queries: Term) : this(queries.toList())
        }
    }

    @Serializable
    public sealed interface Term : Query {

        public val term: String
        public val modifier: Modifier
        public val initial: Term

        public fun withTerm(value: String): Term

        @Serializable
        public data class Modifier(
            val fuzzy: Fuzzy?,
            val prefix: Boolean
        ) {

            @Serializable
            public data class Fuzzy(
                val similarity: Double
            )
        }

        @Serializable
        public data class Original(
            override val term: String,
            override val modifier: Modifier
        ) : Term {
            override val initial: Term = this

            override fun withTerm(value: String): Term =
                copy(term = value)
        }

        @Serializable
        public data class Processed(
            override val term: String,
            override val modifier: Modifier,
            val original: Term
        ) : Term {
            /**
             * Follows earlier Processed links back to the first Original, so every term in a chain
             * shares one initial.
             */
            override val initial: Term = original.initial as Original

            /**
             * Takes text and modifier from processed and records previous as its source term.
             */
            public constructor(processed: Term, previous: Term) : this(processed.term, processed.modifier, previous)

            override fun withTerm(value: String): Term =
                copy(term = value)
        }
    }
}
