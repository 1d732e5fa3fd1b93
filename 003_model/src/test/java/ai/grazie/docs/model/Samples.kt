/*
 * Builds the documents that the JSON, export, indexer and renderer checks share. Each helper
 * spreads its varargs into an array and attaches attributes through createAttributeStorage. Those
 * checks compare against exact strings and offsets, so changing a sample changes their expected
 * values.
 */
package ai.grazie.docs.model

import ai.grazie.docs.model.enums.HeaderType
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
import ai.grazie.docs.node.BlockDocumentNode
import ai.grazie.docs.node.InlineDocumentNode
import ai.grazie.docs.node.attribute.createAttributeStorage
import ai.grazie.docs.node.attribute.to

/** Documents built in code for the tests. */
object Samples {
    // Takes only inline nodes, such as text, breaks and images; blocks cannot be put in a
    // paragraph.
    fun paragraph(vararg children: InlineDocumentNode) = ParagraphNode(arrayOf(*children))

    // Takes block nodes, so an item can hold a paragraph followed by a nested list.
    fun item(vararg children: BlockDocumentNode) = CommonListItemNode(arrayOf(*children))

    // A checked item whose single child is a paragraph with `text`, and whose Checked attribute is
    // `checked`.
    fun checked(checked: Boolean, text: String) = CheckedListItemNode(
        arrayOf(paragraph(TextNode(text))), createAttributeStorage(CheckedListItemNode.Keys.Checked to checked)
    )

    // A header with one text child, with its level set through the headerType attribute.
    fun header(type: HeaderType, text: String) =
        HeaderNode(arrayOf(TextNode(text)), createAttributeStorage(HeaderNode.Keys.headerType to type))

    // A link is a mark on a text node, not a node of its own; the href lives in its attributes.
    fun link(href: String) = LinkMark(createAttributeStorage(LinkMark.Keys.HREF to href))

    /** Every node and mark type once. */
    fun everything() = GrazieDocument(RootNode("Notes & <more>", arrayOf(
        header(HeaderType.TITLE, "Title"),
        paragraph(
            TextNode("Bold", arrayOf(BoldMark())), TextNode(" and "), TextNode("italic", arrayOf(ItalicMark())),
            TextNode(" "), TextNode("gone", arrayOf(StrikeMark())), TextNode(" "), TextNode("under", arrayOf(UnderlineMark())),
            BreakLineNode(), TextNode("site", arrayOf(link("https://example.com"))),
        ),
        QuoteNode(arrayOf(TextNode("Quoted"))),
        CodeBlockNode(arrayOf(TextNode("val x = \"<a>\"")), createAttributeStorage(CodeBlockNode.Keys.Language to "kotlin")),
        BulletListNode(arrayOf(item(paragraph(TextNode("one")), NumberedListNode(arrayOf(item(paragraph(TextNode("inner")))))))),
        NumberedListNode(arrayOf(item(paragraph(TextNode("first"))), item(paragraph(TextNode("second"))))),
        CheckedListNode(arrayOf(checked(true, "done"), checked(false, "todo"))),
        paragraph(ImageNode(attributes = createAttributeStorage(
            ImageNode.Keys.source to "a.png", ImageNode.Keys.caption to "A cat", ImageNode.Keys.altName to "cat"
        ))),
    )))
}
