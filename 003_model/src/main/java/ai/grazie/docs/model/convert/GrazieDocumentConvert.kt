/*
 * Turns a GrazieDocument into bytes for a chosen export type. JSON serializes the node tree
 * directly. Markdown and HTML render the document text over its range. Every other format first
 * renders HTML and passes it to the external conversion helpers, so RTF, DOCX, ODT, PDF and EPUB
 * all start from the same HTML output.
 */
package ai.grazie.docs.model.convert

import ai.grazie.docs.convert.ExportType
import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.model.renderer.GrazieMarkdownDocumentRenderer
import ai.grazie.docs.model.renderer.html.GrazieHtmlDocumentRenderer
import ai.grazie.docs.model.serialize
import java.nio.charset.Charset

object GrazieDocumentConvert {

    /**
     * Text formats are encoded with the given charset. Binary formats are returned as the
     * converters produce them, so the charset has no effect on them.
     */
    fun to(exportType: ExportType, document: GrazieDocument, charset: Charset = Charsets.UTF_8): ByteArray {
        return when (exportType) {
            ExportType.Json -> toJson(document).toByteArray(charset)
            ExportType.Markdown -> toMarkdown(document).toByteArray(charset)
            ExportType.HTML -> toHtml(document).toByteArray(charset)
            ExportType.RTF -> toRtf(document).toByteArray(charset)
            ExportType.DocX -> toDocx(document)
            ExportType.Odt -> toOdt(document)
            ExportType.PDF -> toPdf(document)
            ExportType.Epub -> toEpub(document)
        }
    }

    fun toJson(document: GrazieDocument): String {
        return serialize(document.content)
    }

    fun toHtml(document: GrazieDocument): String {
        return document.text(GrazieHtmlDocumentRenderer(), document.range)
    }

    fun toMarkdown(document: GrazieDocument): String {
        return document.text(GrazieMarkdownDocumentRenderer(), document.range)
    }

    /**
     * RTF counts as text, so the converter output is read back as a string and encoded only later.
     */
    fun toRtf(document: GrazieDocument): String {
        return htmlToText(toHtml(document), Pandoc.Format.Rtf)
    }

    fun toDocx(document: GrazieDocument): ByteArray {
        return htmlToBinary(toHtml(document), Pandoc.Format.Docx)
    }

    fun toOdt(document: GrazieDocument): ByteArray {
        return htmlToBinary(toHtml(document), Pandoc.Format.Odt)
    }

    fun toPdf(document: GrazieDocument): ByteArray {
        return htmlToBinary(toHtml(document), Pandoc.Format.Pdf)
    }

    fun toEpub(document: GrazieDocument): ByteArray {
        return htmlToBinary(toHtml(document), Pandoc.Format.EpubV3)
    }
}
