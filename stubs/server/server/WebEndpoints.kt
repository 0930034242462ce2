// H5 pages on EnvType.h5Host (the app's web pages: user agreement, privacy policy), rendered as
// small HTML documents from stubs/server/data/pages.json, the VR pages the listings and new houses
// name (vrData, vrModels), the download of the seeded release (config.json "update"): a package
// naming its version (there is no real app inside), and the pictures the seeded data names under
// /img/: plain single-colour PNGs of the size data/pictures.json lists for their path.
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
        // A VR page: the house's name and its VR number.
        val vr = server.store.records("rooms").mapNotNull { r -> r.getAsJsonObject("vrData")?.let { r.str("title") to it } } +
            server.store.newHouses(null).flatMap { n -> n.list("vrModels").map { n.str("name") to it } }
        vr.forEach { (name, v) ->
            server.page(URI(v.str("vrUrl")).path) { "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>VR看房</title></head>" +
                "<body><h1>${escape(name)}</h1><p>VR看房 ${escape(v.str("preorderNumber"))}</p></body></html>" }
        }
        // The /img/ pictures of every data file (a path an area serves itself, such as a QR code, keeps its answer).
        val sizes = server.store.records("pictures")
        server.store.dir.listFiles { f -> f.name.endsWith(".json") }.orEmpty().sorted()
            .flatMap { f -> Regex("\"https?://[^/\"]+(/img/[^\"]+)\"").findAll(f.readText()).map { it.groupValues[1] }.toList() }
            .distinct().filter { !server.serves(it) }.forEach { path ->
                val size = sizes.firstOrNull { path.startsWith(it.str("prefix")) } ?: return@forEach
                server.file(path, "image/png") { picture(path, size.int("width"), size.int("height")) }
            }
    }

    /** A picture of [width] x [height] in one colour taken from its path. */
    fun picture(path: String, width: Int, height: Int): ByteArray {
        val image = java.awt.image.BufferedImage(width.coerceIn(1, 2000), height.coerceIn(1, 2000), java.awt.image.BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color(path.hashCode() and 0xFFFFFF)
        g.fillRect(0, 0, image.width, image.height)
        g.dispose()
        return java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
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
