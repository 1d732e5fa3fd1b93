@file:JvmName("TextDocumentNodeKt")

package ai.grazie.docs.node

import ai.grazie.docs.position.DocumentNodeRange

/**
 * Returns a substring of this text node [TextDocumentNode.text], marked with a [range].
 * @see [DocumentNodeRange] for more details
 */
public fun TextDocumentNode.substring(range: DocumentNodeRange<out DocumentNode>): String {
    // `!=` uses equals, so a range from a structurally equal node is accepted.
    if (range.node != this)
        throw IllegalArgumentException("Trying to get a text from a node using a range object of another node")
    return range.range.substring(this.text)
}
