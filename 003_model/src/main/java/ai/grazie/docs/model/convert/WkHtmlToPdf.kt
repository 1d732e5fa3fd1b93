/*
 * Unpacks a bundled wkhtmltopdf archive into a temp directory when the object initializes. It
 * offers a direct HTML-to-PDF run and a PATH and LD_LIBRARY_PATH setup, which Pandoc uses so that
 * its PDF engine and shared libraries resolve from that directory.
 */
package ai.grazie.docs.model.convert

import ai.grazie.utils.ToolFromResources
import ai.grazie.utils.Zip
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import kotlin.concurrent.thread
import kotlin.io.path.exists

object WkHtmlToPdf : ToolFromResources("wkhtmltopdf") {

    private val zipPath = File.createTempFile("wkhtmltopdf", ".zip").toPath()
    internal val path = Files.createTempDirectory("wkhtmltopdf")
    private val binPath = path.resolve("bin").resolve("wkhtmltopdf")
    init {
        copyResource("/wkhtmltox-0.12.6-4.amazonlinux2_lambda.zip", zipPath)
        Zip.unzip(zipPath, path)

        binPath.toFile().setExecutable(true)

        zipPath.toFile().deleteOnExit()
        // A shutdown hook removes the extracted directory, because deleteOnExit does not remove a
        // directory that still has files in it.
        Runtime.getRuntime().addShutdownHook(thread(start = false) {
            if (path.exists()) {
                path.toFile().deleteRecursively()
            }
        })
    }

    /**
     * Prepending puts the bundled bin and lib directories ahead of any system copies in lookup
     * order. Calling this from Pandoc initializes the object first, so the archive is unpacked
     * before the process starts.
     */
    fun ProcessBuilder.addWkhtmltopdfToPath(): ProcessBuilder {
        val wkhtmltopdfBinPath = path.resolve("bin")
        environment()["PATH"] = "$wkhtmltopdfBinPath:${environment()["PATH"]}"

        val wkhtmltopdfLibPath = path.resolve("lib")
        environment()["LD_LIBRARY_PATH"] = "${wkhtmltopdfLibPath}:${environment()["LD_LIBRARY_PATH"]}"

        return this
    }


    fun convertHtmlToPdf(src: Path, dst: Path) {
        ProcessBuilder(
            binPath.toString(),
            "--encoding", "UTF-8",
            src.toString(),
            dst.toString()
        )
            .addWkhtmltopdfToPath()
            .logErrors()
            .start()
            .waitFor()
    }
}
