/*
 * Checks the HTML page that GrazieHtmlDocumentRenderer produces for documents, using string
 * matches on the whole output. One test renders the shared sample with the default renderer and
 * pins down escaping, indentation, marks, lists, checkboxes and images. Two smaller documents
 * cover a floating image and a code block with an unknown language. The other tests pass a
 * caller's highlighter, alone or with a theme, and check which colours wrap which characters of
 * the sample's Kotlin code block.
 */
package ai.grazie.docs.model.renderer.html

import ai.grazie.docs.code.ProgrammingLanguage
import ai.grazie.docs.code.highlighting.CodeHighlightElement
import ai.grazie.docs.code.highlighting.CodeHighlightTag
import ai.grazie.docs.code.highlighting.CodeHighlightTheme
import ai.grazie.docs.code.highlighting.Color
import ai.grazie.docs.code.highlighting.MultiLangCodeHighlighter
import ai.grazie.docs.model.nodes.CodeBlockNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.model.Samples
import ai.grazie.docs.model.enums.Alignment
import ai.grazie.docs.model.nodes.ImageNode
import ai.grazie.docs.node.attribute.createAttributeStorage
import ai.grazie.docs.node.attribute.to
import ai.grazie.docs.model.GrazieDocument
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.text.Text
import ai.grazie.text.TextRange
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class HtmlRendererTest {
    /**
     * The sample is shared by three tests, and their expected fragments hold its exact contents:
     * the title with &, < and >, the code line val x = "<a>", and the lists, checkboxes and
     * captioned image.
     */
    private val document = Samples.everything()

    /**
     * Each part must be a plain substring; assertTrue throws on the first missing part, and the
     * message gives that part and the whole page.
     */
    private fun assertContains(html: String, vararg parts: String) =
        parts.forEach { assertTrue(it in html, "no `$it` in\n$html") }

    @Test
    fun `renders the page skeleton, blocks, marks, images and checkboxes`() {
        // The default renderer has no highlighter, so the code block below comes out as escaped
        // plain text with the usual indentation.
        val html = document.text(GrazieHtmlDocumentRenderer(), document.range)
        // The title is escaped: & becomes &amp;, and < and > become &lt; and &gt;.
        assertTrue(html.startsWith("<!DOCTYPE html>\n<html>\n<head>\n  <title>Notes &amp; &lt;more&gt;</title>"), html)
        assertTrue(html.endsWith("</body>\n</html>\n"), html)
        // These fragments also fix the layout: two spaces per nesting level, and block text on its
        // own line. A done checklist item carries the bare checked attribute, while an open one
        // has none.
        assertContains(html,
            "<h1>\n    Title\n  </h1>", "<b>Bold</b>", "<i>italic</i>", "<s>gone</s>",
            "<u>under</u>\n    <br/>\n    <a href=\"https://example.com\">site</a>", "<blockquote>\n    Quoted", "<pre>\n    val x = &quot;&lt;a&gt;&quot;",
            "<ul>\n    <li>\n      <p>\n        one", "<ol>\n        <li>\n          inner\n        </li>",
            "<li><input type=\"checkbox\" checked>\n      done\n    </input></li>", "<li><input type=\"checkbox\">\n      todo",
            "<figure class=\"img_center\"><img src=\"a.png\" alt=\"cat\">", "<figcaption>A cat</figcaption>",
        )
    }

    @Test
    fun `a floating image without caption keeps its alignment class and no clearing break`() {
        val image = ImageNode(attributes = createAttributeStorage(
            ImageNode.Keys.source to "b.png", ImageNode.Keys.align to Alignment.RIGHT,
            ImageNode.Keys.floating to true, ImageNode.Keys.width to 10,
        ))
        val doc = GrazieDocument(RootNode("i", arrayOf(Samples.paragraph(image))))
        val html = doc.text(GrazieHtmlDocumentRenderer(), doc.range)
        // The centred, captioned sample image sits in a figure with its class on the figure. This
        // right-aligned image has no caption, so a bare img carrying the class and width is
        // expected.
        assertContains(html, "<img class=\"img_right\" width=\"10\" src=\"b.png\">\n")
        assertTrue("clear:both" !in html, html)
    }

    @Test
    fun `a caller's highlighter colours code from the light theme and escapes the rest`() {
        // The elements are returned out of order, string before keyword, so the output shows that
        // the renderer places spans by range and not by list order. The ranges count raw
        // characters: in val x = "<a>", val is 0..3 and "<a>" is 8..13.
        val keywords = object : MultiLangCodeHighlighter {
            override fun highlight(language: ProgrammingLanguage, text: Text): List<CodeHighlightElement> {
                // Asserting inside the callback fails the test if the sample's code block is not
                // passed as Kotlin.
                assertEquals(ProgrammingLanguage.Kotlin, language)
                return listOf(
                    CodeHighlightElement(TextRange(8, 13), CodeHighlightTag.STRING),
                    CodeHighlightElement(TextRange(0, 3), CodeHighlightTag.KEYWORD),
                )
            }
        }
        val html = document.text(GrazieHtmlDocumentRenderer(keywords), document.range)
        // The light theme gives #000080 for keywords and #008000 for strings. The highlighted pre
        // starts its text right after a newline, with no indentation, and the span content is
        // still escaped.
        assertContains(html, "<pre>\n<span style=\"color:#000080\">val</span> x = " +
                "<span style=\"color:#008000\">&quot;&lt;a&gt;&quot;</span>  </pre>\n  <ul>")
        // No unhighlighted copy of the code line may remain anywhere on the page.
        assertTrue("val x = &quot;" !in html, html)
    }

    @Test
    fun `a caller's theme colours tags it lacks in its foreground, and unknown languages stay plain`() {
        val everything = object : MultiLangCodeHighlighter {
            // Every call tags characters 0..3 as COMMENT, whatever the language or text.
            override fun highlight(language: ProgrammingLanguage, text: Text) = listOf(CodeHighlightElement(TextRange(0, 3), CodeHighlightTag.COMMENT))
        }
        // The theme colours only KEYWORD, so COMMENT falls back to the foreground #123456.
        val theme = CodeHighlightTheme(CodeHighlightTheme.Coloring("#123456"), mapOf(CodeHighlightTag.KEYWORD to Color(0xff0000)))
        assertContains(document.text(GrazieHtmlDocumentRenderer(everything, theme), document.range), "<span style=\"color:#123456\">val</span>")

        // With the language set to cobol, the highlighter would still tag 0..3. The expected
        // output has no span, only escaped text.
        val code = CodeBlockNode(arrayOf(TextNode("a<b")), createAttributeStorage(CodeBlockNode.Keys.Language to "cobol"))
        val doc = GrazieDocument(RootNode("c", arrayOf(code)))
        assertContains(doc.text(GrazieHtmlDocumentRenderer(everything, theme), doc.range), "<pre>\na&lt;b  </pre>")
    }
}
