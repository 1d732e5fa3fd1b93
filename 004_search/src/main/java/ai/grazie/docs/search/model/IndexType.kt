/*
 * Names the two index kinds a query root can search: Full and Stemmed.
 */
package ai.grazie.docs.search.model

enum class IndexType {
    Full,

    Stemmed
}
