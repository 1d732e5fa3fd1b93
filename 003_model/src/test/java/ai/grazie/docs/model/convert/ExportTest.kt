/*
 * Converts the sample document to each ExportType through GrazieDocumentConvert and inspects the
 * bytes. Text formats are decoded and searched directly. DocX, Odt and Epub are opened as zip
 * archives and one entry is read. The PDF is checked by its header and by the text that PDFBox
 * extracts from it.
 */
package ai.grazie.docs.model.convert

import ai.grazie.docs.convert.ExportType
import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.model.Samples
import ai.grazie.docs.model.deserialize
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import java.io.ByteArrayInputStream
import java.util.zip.ZipInputStream
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class ExportTest {
    private val document = Samples.everything()

    /**
     * Every export uses the shared sample document.
     */
    private fun export(type: ExportType) = GrazieDocumentConvert.to(type, document)

    /** The named zip entry's text. */
    private fun entry(zip: ByteArray, name: (String) -> Boolean): String = ZipInputStream(ByteArrayInputStream(zip)).use { input ->
        generateSequence { input.nextEntry }.first { name(it.name) }
        // generateSequence stops when nextEntry returns null, and first throws if no entry
        // matches. Once an entry matches, the stream is positioned at it, so readBytes reads only
        // that entry.
        input.readBytes().decodeToString()
    }

    @Test
    fun `text formats carry the document`() {
        // The JSON export must deserialize to content equal to the original.
        assertEquals(document.content, deserialize(export(ExportType.Json).decodeToString()))
        assertTrue(export(ExportType.Markdown).decodeToString().startsWith("# Title\n\n**Bold**"))
        assertTrue("<blockquote>" in export(ExportType.HTML).decodeToString())
        // RTF output must start with the RTF header and still contain the quoted text.
        val rtf = export(ExportType.RTF).decodeToString()
        assertTrue(rtf.startsWith("{\\rtf1") && "Quoted" in rtf, rtf)
        assertEquals("application/epub+zip", ExportType.Epub.type.mimeType)
        assertEquals("docx", ExportType.DocX.extension)
    }

    @Test
    fun `pandoc writes DocX, Odt and Epub with the document's words`() {
        // Each archive stores the body in a differently named entry, so each is looked up by name
        // or suffix.
        assertTrue("Quoted" in entry(export(ExportType.DocX)) { it == "word/document.xml" })
        assertTrue("Quoted" in entry(export(ExportType.Odt)) { it == "content.xml" })
        assertTrue("Quoted" in entry(export(ExportType.Epub)) { it.endsWith("ch001.xhtml") })
    }

    @Test
    fun `wkhtmltopdf writes a PDF`() {
        assertEquals("%PDF-", export(ExportType.PDF).copyOf(5).decodeToString())
        // Non-ASCII text checks that the characters survive into the PDF's text layer, not just
        // that a PDF is produced.
        val pdf = GrazieDocumentConvert.to(ExportType.PDF, GrazieDocument(RootNode("D", arrayOf(Samples.paragraph(TextNode("Grüße"))))))
        val text = Loader.loadPDF(pdf).use { PDFTextStripper().getText(it) }
        assertTrue("Grüße" in text, text)
    }
}
