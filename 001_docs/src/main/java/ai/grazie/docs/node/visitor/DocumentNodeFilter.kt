package ai.grazie.docs.node.visitor

/**
 * Filter enumeration type.
 */
enum class DocumentNodeFilter {

    /**
     * Call [NodeVisitorWithState.enter] and [NodeVisitorWithState.leave]
     * methods, continue visiting recursively.
     */
    ACCEPT,

    /**
     * Don't call [NodeVisitorWithState.enter] and [NodeVisitorWithState.leave],
     * visit recursively.
     */
    SKIP,

    /**
     * Don't call [NodeVisitorWithState.enter] and [NodeVisitorWithState.leave],
     * don't recursively visit.
     */
    SKIP_NESTED,
}
