package ai.grazie.docs.index

/**
 * Describes type of indexable part and determines
 * it's usages for some concrete index type
 */
enum class IndexablePartType {
    /** Defined as document's name or title */
    Name,

    /** Defined as document's content */
    Content
}
