/*
 * Checks node attribute storage as nodes read it through typed keys: defaults for unset keys,
 * validation of required keys, and dropping a value that equals its key's default. It also checks
 * JSON that leaves defaults out and skips unknown names, and the shared empty storage that refuses
 * writes. Storages come from createAttributeStorage with key-value pairs.
 */
package ai.grazie.docs.node.attribute

import ai.grazie.docs.model.Samples.paragraph
import ai.grazie.docs.model.deserialize
import ai.grazie.docs.model.enums.Alignment
import ai.grazie.docs.model.enums.HeaderType
import ai.grazie.docs.model.nodes.HeaderNode
import ai.grazie.docs.model.nodes.ImageNode
import ai.grazie.docs.model.nodes.RootNode
import ai.grazie.docs.model.nodes.TextNode
import ai.grazie.docs.model.nodes.lists.CheckedListItemNode
import ai.grazie.docs.model.serialize
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertTrue

class NodeAttributesTest {
    @Test
    fun `node attributes fall back to defaults and required keys are checked`() {
        val image = ImageNode(attributes = createAttributeStorage(ImageNode.Keys.source to "a.png", ImageNode.Keys.align to Alignment.CENTER))
        assertEquals(Alignment.CENTER, image.align)
        // floating was never set, so the read falls back to false; width has no value and no
        // default, so it reads null.
        assertEquals(false, image[ImageNode.Keys.floating])
        assertNull(image.width)
        assertEquals("a.png", image.getOrThrow(ImageNode.Keys.source))
        // caption is unset, so getOrThrow throws IllegalStateException instead of returning null.
        assertFailsWith<IllegalStateException> { image.getOrThrow(ImageNode.Keys.caption) }
        // validate does not throw for this image.
        image.validate()

        val header = HeaderNode(arrayOf(TextNode("t")), createAttributeStorage())
        // A header built with an empty storage fails validation because header_type is required;
        // the message names the key.
        assertEquals("Required attribute `header_type` not set for the node", assertFailsWith<IllegalStateException> { header.validate() }.message)
        // Writing null to header_type is refused with IllegalArgumentException, so a write cannot
        // remove a required attribute.
        assertFailsWith<IllegalArgumentException> { createAttributeStorage(HeaderNode.Keys.headerType to HeaderType.TITLE)[HeaderNode.Keys.headerType] = null }
    }

    @Test
    fun `setting a key to its default drops the older value`() {
        val storage = createAttributeStorage(ImageNode.Keys.source to "a.png", ImageNode.Keys.align to Alignment.LEFT)
        // CENTER is align's default, so this write drops the stored LEFT and the read below comes
        // from the default.
        storage[ImageNode.Keys.align] = Alignment.CENTER
        assertEquals(Alignment.CENTER, storage[ImageNode.Keys.align])
        val checked = createAttributeStorage(CheckedListItemNode.Keys.Checked to true)
        // false is Checked's default, so the stored true is dropped rather than overwritten.
        checked[CheckedListItemNode.Keys.Checked] = false
        assertEquals(false, checked[CheckedListItemNode.Keys.Checked])
    }

    @Test
    fun `JSON leaves defaults out, restores them and ignores unknown names`() {
        val image = ImageNode(attributes = createAttributeStorage(ImageNode.Keys.source to "a.png", ImageNode.Keys.align to Alignment.CENTER))
        val json = serialize(RootNode("r", arrayOf(paragraph(image))))
        // align holds CENTER, its default, so only src is written to the attributes object.
        assertTrue("\"attributes\":{\"src\":\"a.png\"}" in json, json)

        // The edited JSON adds an alignment number, which must override the default, and an
        // unknown "bogus" name, which decoding must skip without failing.
        val read = deserialize(json.replace("{\"src\":\"a.png\"}", "{\"src\":\"a.png\",\"alignment\":3,\"bogus\":1}"))
        // First child of the first paragraph under the root, the image built above.
        val readImage = read.children[0].children[0] as ImageNode
        assertEquals(Alignment.RIGHT, readImage.align)
        assertEquals("a.png", readImage.src)
    }

    @Test
    fun `the empty storage refuses writes`() {
        // The shared empty storage refuses both a set and a clear with IllegalStateException.
        assertFailsWith<IllegalStateException> { EmptyAttributeStorage[ImageNode.Keys.caption] = "c" }
        assertFailsWith<IllegalStateException> { EmptyAttributeStorage[ImageNode.Keys.caption] = null }
    }
}
