/*
 * Wraps a bundled pandoc binary. On first use, the object copies the binary from resources into a
 * temp file and marks it executable. Each conversion then spawns pandoc to turn HTML into the
 * requested output format.
 */
package ai.grazie.docs.model.convert

import ai.grazie.docs.model.convert.WkHtmlToPdf.addWkhtmltopdfToPath
import ai.grazie.utils.ToolFromResources
import java.io.File
import java.nio.file.Path

object Pandoc : ToolFromResources("pandoc") {
    /**
     * extension names the temp output file. pandocName is passed to -t, and for DOCX its
     * +empty_paragraphs suffix keeps blank paragraphs.
     */
    enum class Format(val extension: String,  val pandocName: String) {
        Markdown("md", "gfm"),
        Docx("docx", "docx+empty_paragraphs"),
        Pdf("pdf", "pdf"),
        Rtf("rtf", "rtf"),
        Odt("odt", "odt"),
        EpubV3("epub", "epub")
    }

    /**
     * The temp copy is removed when the JVM exits.
     */
    private val path = File.createTempFile("pandoc_bin", ".bin").toPath().apply {
        copyResource("/pandoc", this)

        toFile().setExecutable(true)
        toFile().deleteOnExit()
    }

    fun convertHtml(src: Path, dst: Path, dstFormat: Format) {
        // Putting the bundled wkhtmltopdf first on PATH lets --pdf-engine=wkhtmltopdf find it. The
        // call blocks until pandoc exits, and a failed run throws.
        val exitCode = ProcessBuilder(
            path.toString(),
            src.toString(),
            "-o", dst.toString(),
            "-f", "html+empty_paragraphs",
            "-t", dstFormat.pandocName,
            "--standalone",
            "--pdf-engine=wkhtmltopdf",
            "-V colorlinks=true",
            "-V linkcolor=blue",
        )
            .addWkhtmltopdfToPath()
            .logErrors()
            .start()
            .waitFor()
        check(exitCode == 0) { "pandoc exited with code $exitCode" }
    }
}
