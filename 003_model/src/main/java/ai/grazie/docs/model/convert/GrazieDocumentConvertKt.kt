/*
 * Runs an external converter on HTML through temporary files. The HTML is written to a source file
 * and converted into a destination file named with the target extension. The result is read into
 * memory, and then both files are deleted.
 */
package ai.grazie.docs.model.convert

import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream

internal fun htmlToBinary(html: String, format: Pandoc.Format): ByteArray {
    return convertHtml(html, format).readAllBytes()
}

internal fun htmlToText(html: String, format: Pandoc.Format): String {
    return convertHtml(html, format).reader().readText()
}

private fun convertHtml(html: String, format: Pandoc.Format): InputStream {
    return File.createTempFile("pandoc_src", ".html").let { src ->
        try {
            src.writeText(html)
            File.createTempFile("pandoc_dst", ".${format.extension}").let { dst ->
                try {
                    // PDF goes straight through wkhtmltopdf instead of pandoc.
                    if (format == Pandoc.Format.Pdf) {
                        WkHtmlToPdf.convertHtmlToPdf(src.toPath(), dst.toPath())
                    } else {
                        Pandoc.convertHtml(src.toPath(), dst.toPath(), format)
                    }
                    // The bytes are copied into memory because dst is deleted in the finally block
                    // right after this.
                    ByteArrayInputStream(dst.readBytes())
                } finally {
                    dst.delete()
                }
            }
        } finally {
            src.delete()
        }
    }
}
