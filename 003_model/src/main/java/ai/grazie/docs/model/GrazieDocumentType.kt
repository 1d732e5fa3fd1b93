/*
 * Names the "grazie" document type and exposes its thirteen node types and five mark types as
 * properties of one object. Each property forwards to the Type companion of its class, so callers
 * reach every type through this object instead of the node classes. Building the object reads
 * every property once in its init block, so all Type objects load together with the document type.
 */
package ai.grazie.docs.model

import ai.grazie.docs.DocumentType
import ai.grazie.docs.model.marks.BoldMark
import ai.grazie.docs.model.marks.ItalicMark
import ai.grazie.docs.model.marks.LinkMark
import ai.grazie.docs.model.marks.StrikeMark
import ai.grazie.docs.model.marks.UnderlineMark
import ai.grazie.docs.model.nodes.BreakLineNode
import ai.grazie.docs.model.nodes.CodeBlockNode
import ai.grazie.docs.model.nodes.HeaderNode
import ai.grazie.docs.model.nodes.ImageNode
import ai.grazie.docs.model.nodes.ParagraphNode
import ai.grazie.docs.model.nodes.QuoteNode
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.model.nodes.lists.BulletListNode
import ai.grazie.docs.model.nodes.lists.CheckedListItemNode
import ai.grazie.docs.model.nodes.lists.CheckedListNode
import ai.grazie.docs.model.nodes.lists.CommonListItemNode
import ai.grazie.docs.model.nodes.lists.NumberedListNode

object GrazieDocumentType : DocumentType("grazie") {
    // The constants are read on each call, since a type whose constructor first touches this
    // object is not built yet; touching them all here registers every type.
    init {
        // The list exists only for this side effect and is dropped at once; a new property added
        // below must also be listed here to be loaded at this point.
        listOf(ROOT, HEADER, PARAGRAPH, QUOTE, CODE_BLOCK, BULLET_LIST, NUMBERED_LIST, CHECKED_LIST, COMMON_LIST_ITEM,
            CHECKED_LIST_ITEM, TEXT, BREAK_LINE, IMAGE, LINK, BOLD, ITALIC, STRIKE, UNDERLINE)
    }

    /**
     * Like every property below, this has no backing field and returns what RootNode.Type holds at
     * the time of reading.
     */
    val ROOT get() = RootNode.Type

    val HEADER get() = HeaderNode.Type

    val PARAGRAPH get() = ParagraphNode.Type

    val QUOTE get() = QuoteNode.Type

    val CODE_BLOCK get() = CodeBlockNode.Type

    val BULLET_LIST get() = BulletListNode.Type

    val NUMBERED_LIST get() = NumberedListNode.Type

    val CHECKED_LIST get() = CheckedListNode.Type

    val COMMON_LIST_ITEM get() = CommonListItemNode.Type

    val CHECKED_LIST_ITEM get() = CheckedListItemNode.Type

    val TEXT get() = TextNode.Type

    val BREAK_LINE get() = BreakLineNode.Type

    val IMAGE get() = ImageNode.Type

    /**
     * Mark types start here; the properties above are node types.
     */
    val LINK get() = LinkMark.Type

    val BOLD get() = BoldMark.Type

    val ITALIC get() = ItalicMark.Type

    val STRIKE get() = StrikeMark.Type

    val UNDERLINE get() = UnderlineMark.Type
}
