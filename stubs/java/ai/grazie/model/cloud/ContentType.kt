// Stand-in for the maker's content types (ai.grazie.model.cloud): each one is its MIME type.
package ai.grazie.model.cloud

data class ContentType(val mimeType: String) {
    object Text {
        val markdown = ContentType("text/markdown")
        val html = ContentType("text/html")
        val RTF = ContentType("text/rtf")
    }

    object Application {
        val docX = ContentType("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
        val odt = ContentType("application/vnd.oasis.opendocument.text")
        val PDF = ContentType("application/pdf")
        val epub = ContentType("application/epub+zip")
        val json = ContentType("application/json")
    }
}
