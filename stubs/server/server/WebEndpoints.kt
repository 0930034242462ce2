// H5 pages on EnvType.h5Host (the app's web pages: user agreement, privacy policy), rendered as
// small HTML documents from stubs/server/data/pages.json, and the download of the seeded release
// (config.json "update"): a package naming its version (there is no real app inside).
package server

import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.net.URI
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object WebEndpoints : Area {
    override fun register(server: StandInServer) {
        server.store.records("pages").forEach { page ->
            server.page(page.str("path")) { render(page) }
        }
        val release = server.store.config.getAsJsonObject("update")
        server.file(URI(release.str("url")).path, "application/vnd.android.package-archive") { release(release) }
    }

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    /** One page: its title (also the document title the web view reports), date and sections. */
    private fun render(page: JsonObject): String = buildString {
        val title = escape(page.str("title"))
        append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
        append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
        append("<title>$title</title></head><body><h1>$title</h1>")
        append("<p>更新日期：${escape(page.str("updated"))}</p>")
        page.list("sections").forEach { append("<h2>${escape(it.str("heading"))}</h2><p>${escape(it.str("text"))}</p>") }
        append("</body></html>")
    }

    private fun release(update: JsonObject): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("release.properties"))
            zip.write("versionName=${update.str("number")}\nversionCode=${update.int("build")}\n".toByteArray())
            zip.closeEntry()
        }
    }.toByteArray()
}
