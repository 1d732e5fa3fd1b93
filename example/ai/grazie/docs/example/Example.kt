/*
 * A document tree is built once, and every output below reads that same instance. The root is
 * named Shopping and holds a title header, a paragraph whose middle text node carries a bold mark,
 * and a two-item bullet list. Renderers print it to the console, and a converter gives bytes for
 * each export type, which are written to files named after the type's extension.
 */
package ai.grazie.docs.example

import ai.grazie.docs.convert.ExportType
import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.model.convert.GrazieDocumentConvert
import ai.grazie.docs.model.enums.HeaderType
import ai.grazie.docs.model.marks.BoldMark
import ai.grazie.docs.model.nodes.HeaderNode
import ai.grazie.docs.model.nodes.ParagraphNode
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.model.nodes.lists.BulletListNode
import ai.grazie.docs.model.nodes.lists.CommonListItemNode
import ai.grazie.docs.model.renderer.GrazieMarkdownDocumentRenderer
import ai.grazie.docs.model.renderer.GraziePlainTextDocumentRenderer
import ai.grazie.docs.model.serialize
import ai.grazie.docs.node.attribute.createAttributeStorage
import ai.grazie.docs.node.attribute.to
import java.io.File

/** Builds a small document, prints it as JSON, Markdown and plain text, and exports it into the folder args[0]. */
fun main(args: Array<String>) {
    // The root's name is set apart from the header text. Each list item wraps its text in a
    // paragraph, as the node tree expects blocks inside items.
    val document = GrazieDocument(RootNode("Shopping", arrayOf(
        HeaderNode(arrayOf(TextNode("Shopping")), createAttributeStorage(HeaderNode.Keys.headerType to HeaderType.TITLE)),
        ParagraphNode(arrayOf(TextNode("Buy "), TextNode("today", arrayOf(BoldMark())), TextNode(":"))),
        BulletListNode(arrayOf("bread", "milk").map { CommonListItemNode(arrayOf(ParagraphNode(arrayOf(TextNode(it))))) }.toTypedArray()),
    )))
    // serialize takes the content tree, not the GrazieDocument wrapper.
    println(serialize(document.content))
    // document.range spans the whole document; a smaller range would render only that part.
    println(document.text(GrazieMarkdownDocumentRenderer(), document.range))
    println(document.text(GraziePlainTextDocumentRenderer(), document.range))

    // With no argument the folder is export, relative to the working directory. mkdirs also
    // creates missing parent folders.
    val folder = File(args.firstOrNull() ?: "export").apply { mkdirs() }
    for (type in listOf(ExportType.HTML, ExportType.DocX, ExportType.PDF)) {
        // writeBytes replaces any earlier file of the same name.
        File(folder, "shopping.${type.extension}").writeBytes(GrazieDocumentConvert.to(type, document))
    }
    println("Exports written to ${folder.absolutePath}")
}
