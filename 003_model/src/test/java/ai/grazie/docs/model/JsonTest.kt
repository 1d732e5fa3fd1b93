package ai.grazie.docs.model

import ai.grazie.docs.model.enums.HeaderType
import ai.grazie.docs.model.nodes.HeaderNode
import ai.grazie.docs.model.nodes.ParagraphNode
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.node.attribute.createAttributeStorage
import ai.grazie.docs.node.attribute.to
import kotlin.test.Test
import kotlin.test.assertEquals

class JsonTest {
    @Test
    fun `a document built in code round-trips through serialize and deserialize`() {
        val root = RootNode("Notes", arrayOf(
            HeaderNode(arrayOf(TextNode("Title")), createAttributeStorage(HeaderNode.Keys.headerType to HeaderType.TITLE)),
            ParagraphNode(arrayOf(TextNode("Hello"))),
        ))
        assertEquals(root, deserialize(serialize(root)))
    }
}
