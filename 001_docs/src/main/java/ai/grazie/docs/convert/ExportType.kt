/*
 * Lists export formats, each pairing a ContentType with a file extension written without a leading
 * dot, so DocX gives "docx".
 */
package ai.grazie.docs.convert

import ai.grazie.model.cloud.ContentType

public enum class ExportType(public val type: ContentType, public val extension: String) {
    Markdown(ContentType.Text.markdown, "md"),
    HTML(ContentType.Text.html, "html"),
    RTF(ContentType.Text.RTF, "rtf"),
    DocX(ContentType.Application.docX, "docx"),
    Odt(ContentType.Application.odt, "odt"),
    PDF(ContentType.Application.PDF, "pdf"),
    Epub(ContentType.Application.epub, "epub"),
    Json(ContentType.Application.json, "json")
}
