/*
 * Models the nested result of a search query: a document holds groups, a group holds terms, and a
 * term holds scored matches found in the text. The merge methods work bottom-up. Document.merge
 * pairs groups by their set of initial query terms and calls Group.merge. Group.merge pairs terms
 * by initial and calls Term.merge, which keeps one match per range. Each level requires both sides
 * to share the same key, and require throws IllegalArgumentException otherwise.
 */
package ai.grazie.docs.search.query

import ai.grazie.docs.DocumentID
import ai.grazie.docs.index.IndexablePartType
import ai.grazie.docs.position.DocumentRange

sealed interface QueryResultSet {
    data class Document(
        val id: DocumentID,
        val groups: LinkedHashSet<Group>,
        val statistic: Statistic
    ) {
        data class Statistic(
            val documentLength: Int,
            val averageLength: Double
        )

        fun merge(other: Document): Document {
            require(id == other.id) { "Trying to merge roots that from not the same document" }

            /**
             * The key is a set, so groups with the same terms in any order end up together. A lone
             * group passes through reduceRight unchanged, and groupBy keeps the order of first
             * appearance.
             */
            val merged = (groups + other.groups)
                // Find groups that contain the same terms
                .groupBy { group -> group.terms.map { it.initial }.toSet() }
                .mapValues { (_, groups) -> groups.reduceRight(Group::merge) }
                .values

            /**
             * Only this document's statistic is kept, and the other one is discarded.
             */
            return Document(id, LinkedHashSet(merged), statistic)
        }
    }

    data class Group(
        val terms: LinkedHashSet<Term>
    ) : QueryResultSet {
        /**
         * Merges two groups covering the same query terms, combining the terms with the same initial query term.
         */
        fun merge(other: Group): Group {
            require(terms.map { it.initial }.toSet() == other.terms.map { it.initial }.toSet()) {
                "Trying to merge groups that do not cover similar terms variants"
            }

            val merged = (terms + other.terms)
                .groupBy { it.initial }
                .mapValues { (_, terms) -> terms.reduceRight(Term::merge) }
                .values

            return Group(LinkedHashSet(merged))
        }
    }

    data class Term(
        val initial: Query.Term,
        val matches: LinkedHashSet<Match>
    ) : QueryResultSet {
        data class Match(
            val term: Query.Term,
            val type: IndexablePartType,
            val range: DocumentRange,
            val score: Score
        ) {
            /**
             * Term.merge uses priority to choose one match when two share a range, so Strict (2)
             * beats Fuzzy (1), which beats Prefix (0).
             */
            sealed interface Score {
                val priority: Int
                val tfidf: TFIDF

                data class Prefix(override val tfidf: TFIDF, val covered: Double) : Score {
                    override val priority: Int = 0
                }

                data class Fuzzy(val similarity: Double, override val tfidf: TFIDF) : Score {
                    override val priority: Int = 1
                }

                data class Strict(override val tfidf: TFIDF) : Score {
                    override val priority: Int = 2
                }
            }
        }

        /**
         * Merges similar matches for the term and keeps only one match for every range.
         */
        fun merge(other: Term): Term {
            require(initial == other.initial) { "Trying to merge different terms" }

            // Equal matches collapse in the set union before grouping. The !! cannot fail, since
            // groupBy never yields an empty list.
            val merged = (matches + other.matches)
                // Find similar ranges
                .groupBy { it.range }
                // Keep only the result with the highest priority, the first one if equal
                .mapValues { (_, matches) -> matches.maxByOrNull { it.score.priority }!! }
                .values

            return Term(initial, LinkedHashSet(merged))
        }
    }

    data class TFIDF(
        val tf: Double,
        val idf: Double
    ) {
        /**
         * This value is computed once when the object is built, for example tf 0.5 and idf 2.0
         * give 1.0. As a body property it is left out of equals, hashCode and copy.
         */
        val score = tf * idf
    }
}
