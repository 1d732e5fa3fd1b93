/*
 * Two kinds of searchable part; their declaration order sets the ordinals stored when serialized.
 */
package ai.grazie.docs.search.model

enum class PartType {
    Name,
    Content
}
