// Stand-in for the app's backend, which can't be had here: a small working replacement on a
// loopback port (JDK HttpServer + Gson). It serves only the endpoints the app calls and computes
// every answer from the request and the seeded data in stubs/server/data. The envelope is
// {"status":"C0000","message":"","result":...}; the city comes from X-SOURCE-CITY, the user from
// X-APP-TOKEN, and E0008 answers a call that needs a login.
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A failed call: answered with HTTP 200 and this status, as the real service does. */
class ApiError(val status: String, override val message: String) : RuntimeException(message)

class Request(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: JsonElement?,
    val store: Store,
    /** The body as sent (a multipart upload is read from it). */
    val raw: ByteArray = ByteArray(0),
) {
    val city: String get() = headers["x-source-city"]?.takeIf { it.isNotBlank() } ?: Store.DEFAULT_CITY
    val token: String get() = headers["x-app-token"].orEmpty()
    /** The device id the app sends as X-APP-DEVID / X-CLIENT-ID. */
    val clientId: String get() = headers["x-app-devid"] ?: headers["x-client-id"].orEmpty()
    /** The logged-in user, or null. */
    val user: JsonObject? get() = store.userByToken(token)
    /** The logged-in user; E0008 when there is none. */
    fun requireUser(): JsonObject = user ?: throw ApiError("E0008", "请先登录")
    fun param(name: String): String? = query[name] ?: body?.takeIf { it.isJsonObject }?.asJsonObject?.get(name)
        ?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    fun int(name: String, default: Int): Int = param(name)?.toIntOrNull() ?: default
    fun bool(name: String): Boolean = param(name).let { it == "true" || it == "YES" || it == "1" }
    /** The header city when it is open; E1003 otherwise (the app then resets to its default city). */
    fun openCity(): JsonObject = store.city(city) ?: throw ApiError("E1003", "城市未开通")
}

typealias Handler = (Request) -> Any?

class StandInServer(port: Int = DEFAULT_PORT, dataDir: File = defaultDataDir()) {
    val store = Store(dataDir)
    private val routes = HashMap<String, Handler>()
    private val pages = HashMap<String, Pair<String, (Request) -> ByteArray?>>()
    /** Bytes kept at their path and served back by GET: objects PUT to the object store, uploaded pictures. */
    val objects = java.util.concurrent.ConcurrentHashMap<String, ByteArray>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int get() = http.address.port

    init {
        Endpoints.registerAll(this)
        http.createContext("/") { exchange -> serve(exchange) }
    }

    /** Registers [handler] for GET and POST of [path]; doubled slashes are folded as a router would. */
    fun route(path: String, handler: Handler) {
        routes[normalize(path)] = handler
    }

    /** Registers an H5 page (h5Host/officeHost): [render] gives its HTML, null for 404. */
    fun page(path: String, render: (Request) -> String?) =
        file(path, "text/html; charset=utf-8") { r -> render(r)?.toByteArray(Charsets.UTF_8) }

    /** Registers a plain file download of [type] (no envelope): [body] gives its bytes, null for 404. */
    fun file(path: String, type: String, body: (Request) -> ByteArray?) {
        pages[normalize(path)] = type to body
    }

    /** Whether [path] already has a route, page or file. */
    fun serves(path: String) = normalize(path).let { it in routes || it in pages }

    fun start(): StandInServer = apply { http.start() }

    fun stop() = http.stop(0)

    private fun serve(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = parseQuery(uri.rawQuery)
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.firstOrNull().orEmpty() }
        val raw = exchange.requestBody.readBytes()
        val text = raw.toString(Charsets.UTF_8)
        val body = if (text.isNotBlank() && headers["content-type"].orEmpty().contains("json")) {
            runCatching { JsonParser.parseString(text) }.getOrNull()
        } else if (text.isNotBlank() && headers["content-type"].orEmpty().contains("form-urlencoded")) {
            gson.toJsonTree(parseQuery(text))
        } else null
        val path = normalize(uri.path)
        // The object store (OSS): a PUT keeps the bytes at their path, a GET gives them back.
        if (exchange.requestMethod == "PUT") {
            objects[path] = raw
            exchange.responseHeaders.add("ETag", "\"" + java.security.MessageDigest.getInstance("MD5").digest(raw).joinToString("") { "%02X".format(it) } + "\"")
            exchange.responseHeaders.add("x-oss-request-id", java.util.UUID.randomUUID().toString())
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
            return
        }
        objects[path]?.let { bytes ->
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
            return
        }
        val handler = routes[path]
        val page = pages[path]
        if (handler == null && page != null) {
            val bytes = page.second(Request(exchange.requestMethod, path, query, headers, body, store))
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
                return
            }
            exchange.responseHeaders.add("Content-Type", page.first)
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
            return
        }
        val envelope = JsonObject()
        if (handler == null) {
            System.err.println("stand-in: no route for ${exchange.requestMethod} $path")
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
            return
        }
        try {
            val result = handler(Request(exchange.requestMethod, path, query, headers, body, store, raw))
            envelope.addProperty("status", "C0000")
            envelope.addProperty("message", "")
            envelope.add("result", gson.toJsonTree(result))
        } catch (e: ApiError) {
            envelope.addProperty("status", e.status)
            envelope.addProperty("message", e.message)
        } catch (e: Exception) {
            System.err.println("stand-in: $path failed")
            e.printStackTrace()
            envelope.addProperty("status", "E9999")
            envelope.addProperty("message", "服务异常")
        }
        val bytes = gson.toJson(envelope).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val DEFAULT_PORT = 18080
        /** Nulls are left out: Moshi rejects an explicit null for a non-null field even when it has a default. */
        val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

        fun defaultDataDir() = File(System.getProperty("standin.data", "stubs/server/data"))

        private fun normalize(path: String) = path.replace(Regex("/+"), "/").trimEnd('/')

        private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { part ->
                val i = part.indexOf('=')
                val key = if (i < 0) part else part.substring(0, i)
                val value = if (i < 0) "" else part.substring(i + 1)
                URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }

        private var running: StandInServer? = null

        /**
         * Starts a server on the default port for a test or the start runner (once per JVM; later
         * calls get the same server); stops it on exit.
         */
        @Synchronized
        fun startDefault(): StandInServer = running ?: StandInServer().start().also { server ->
            running = server
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
        }
    }
}
