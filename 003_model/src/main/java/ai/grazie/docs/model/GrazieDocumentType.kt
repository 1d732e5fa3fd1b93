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

/**
 * Registry for the "grazie" document type, the same name GrazieDocument is serialized under. It
 * exposes each node type and, after them, each mark type.
 */
object GrazieDocumentType : DocumentType("grazie") {
    val ROOT = RootNode.Type

    val HEADER = HeaderNode.Type

    val PARAGRAPH = ParagraphNode.Type

    val QUOTE = QuoteNode.Type

    val CODE_BLOCK = CodeBlockNode.Type

    val BULLET_LIST = BulletListNode.Type

    val NUMBERED_LIST = NumberedListNode.Type

    val CHECKED_LIST = CheckedListNode.Type

    val COMMON_LIST_ITEM = CommonListItemNode.Type

    val CHECKED_LIST_ITEM = CheckedListItemNode.Type

    val TEXT = TextNode.Type

    val BREAK_LINE = BreakLineNode.Type

    val IMAGE = ImageNode.Type

    /**
     * Entries from here on are mark types, not node types.
     */
    val LINK = LinkMark.Type

    val BOLD = BoldMark.Type

    val ITALIC = ItalicMark.Type

    val STRIKE = StrikeMark.Type

    val UNDERLINE = UnderlineMark.Type
}
