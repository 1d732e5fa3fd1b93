/*
 * Builds the kotlinx.serialization module that maps each abstract mark and node type of this
 * document model to its concrete classes. The module is passed through registerDocumentType with
 * GrazieDocumentType, and the result is what the public value holds. Encoding a value declared as
 * one of these base types works only for subclasses registered under that same base.
 */
@file:JvmName("GrazieDocumentKt")

package ai.grazie.docs.model

import ai.grazie.docs.registerDocumentType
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
import ai.grazie.docs.node.ContentDocumentNode
import ai.grazie.docs.node.DocumentNode
import ai.grazie.docs.node.InlineDocumentNode
import ai.grazie.docs.node.LeafDocumentNode
import ai.grazie.docs.node.RootDocumentNode
import ai.grazie.docs.node.TextDocumentNode
import ai.grazie.docs.node.mark.DocumentMark
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

/**
 * Polymorphic lookup goes by the declared base class. So a TextNode held in a field typed
 * InlineDocumentNode resolves through the InlineDocumentNode block, not the DocumentNode block,
 * and every base needs its own list.
 */
val grazieDocumentSerializersModule: SerializersModule = SerializersModule {
    // Decoding a mark whose class discriminator names none of these five classes throws a
    // SerializationException.
    polymorphic(DocumentMark::class) {
        subclass(LinkMark::class)
        subclass(BoldMark::class)
        subclass(ItalicMark::class)
        subclass(StrikeMark::class)
        subclass(UnderlineMark::class)
    }

    // Lists all thirteen node classes used below, so any node can be encoded or decoded when it is
    // declared as DocumentNode.
    polymorphic(DocumentNode::class) {
        subclass(RootNode::class)
        subclass(TextNode::class)
        subclass(BreakLineNode::class)
        subclass(ImageNode::class)
        subclass(HeaderNode::class)
        subclass(ParagraphNode::class)
        subclass(QuoteNode::class)
        subclass(CodeBlockNode::class)
        subclass(BulletListNode::class)
        subclass(NumberedListNode::class)
        subclass(CheckedListNode::class)
        subclass(CommonListItemNode::class)
        subclass(CheckedListItemNode::class)
    }

    // These three classes are also listed under InlineDocumentNode. A class may be registered
    // under several bases.
    polymorphic(LeafDocumentNode::class) {
        subclass(TextNode::class)
        subclass(BreakLineNode::class)
        subclass(ImageNode::class)
    }
    polymorphic(InlineDocumentNode::class) {
        subclass(TextNode::class)
        subclass(BreakLineNode::class)
        subclass(ImageNode::class)
    }
    polymorphic(TextDocumentNode::class) {
        subclass(TextNode::class)
    }
    // TextNode is not registered here, so decoding one where ContentDocumentNode is declared
    // fails.
    polymorphic(ContentDocumentNode::class) {
        subclass(BreakLineNode::class)
        subclass(ImageNode::class)
    }
    // The list item classes are registered here as well as the list containers. A declared
    // BlockDocumentNode may therefore hold an item.
    polymorphic(BlockDocumentNode::class) {
        subclass(HeaderNode::class)
        subclass(ParagraphNode::class)
        subclass(QuoteNode::class)
        subclass(CodeBlockNode::class)
        subclass(BulletListNode::class)
        subclass(NumberedListNode::class)
        subclass(CheckedListNode::class)
        subclass(CommonListItemNode::class)
        subclass(CheckedListItemNode::class)
    }
    // RootNode is the only subclass, so a declared RootDocumentNode can decode to RootNode alone.
    polymorphic(RootDocumentNode::class) {
        subclass(RootNode::class)
    }
}.registerDocumentType(GrazieDocumentType)
