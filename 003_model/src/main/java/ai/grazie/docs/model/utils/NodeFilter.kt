/*
 * Singleton verdicts a visitor's filter returns to accept, skip or prune each node.
 */
package ai.grazie.docs.model.utils

public sealed class NodeFilter {
    public object SKIP: NodeFilter()

    public object ACCEPT: NodeFilter()

    public object SKIP_NESTED: NodeFilter()
}
