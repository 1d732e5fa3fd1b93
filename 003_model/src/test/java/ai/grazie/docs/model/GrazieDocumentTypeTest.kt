/*
 * Checks that GrazieDocumentType.IMAGE is the same instance as ImageNode.Type even when an image
 * node is the first node created. It also checks that a document mixing an image paragraph and a
 * bullet list renders to the expected Markdown.
 */
package ai.grazie.docs.model

import ai.grazie.docs.model.nodes.ImageNode
import ai.grazie.docs.model.nodes.ParagraphNode
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.model.nodes.lists.BulletListNode
import ai.grazie.docs.model.nodes.lists.CommonListItemNode
import ai.grazie.docs.model.renderer.GrazieMarkdownDocumentRenderer
import ai.grazie.docs.node.attribute.createAttributeStorage
import ai.grazie.docs.node.attribute.to
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame

// Runs in a JVM of its own (see pom.xml), so the image node is the first node type it touches.
class GrazieDocumentTypeTest {
    @Test
    fun `the type constants are right when an image node is touched first`() {
        val image = ImageNode(attributes = createAttributeStorage(ImageNode.Keys.source to "a.png"))
        val document = GrazieDocument(RootNode("doc", arrayOf(
            ParagraphNode(arrayOf(image)),
            BulletListNode(arrayOf(CommonListItemNode(arrayOf(ParagraphNode(arrayOf(TextNode("item"))))))),
        )))
        // Identity, not equality, is required here, so a second instance of the type constant
        // would fail.
        assertSame(ImageNode.Type, GrazieDocumentType.IMAGE)
        // The image has only a source, so its alt text is empty and no caption is written. The
        // list item follows on the next line.
        assertEquals("![](<a.png>)\n- item", document.text(GrazieMarkdownDocumentRenderer(), document.range))
    }
}
