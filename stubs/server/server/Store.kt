// The stand-in's data: the seeded records in stubs/server/data/*.json (read once, never written)
// and the in-memory state the calls build up (users, tokens, SMS codes, devices, events). Areas
// that need more state keep it in table(...) rather than adding fields here.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class Store(val dir: File) {
    companion object {
        const val DEFAULT_CITY = "GUANGZHOU"
    }

    init {
        check(File(dir, "config.json").isFile) {
            "stand-in data not found in ${dir.absolutePath}: run from the project root or set -Dstandin.data=<dir>"
        }
    }

    // ---- seeded data ----
    private val files = ConcurrentHashMap<String, JsonElement>()

    /** The seeded file `<name>.json`. */
    fun file(name: String): JsonElement = files.getOrPut(name) {
        File(dir, "$name.json").reader(Charsets.UTF_8).use { JsonParser.parseReader(it) }
    }

    fun records(name: String): List<JsonObject> = file(name).asJsonArray.map { it.asJsonObject }

    val config: JsonObject get() = file("config").asJsonObject
    val cities: List<JsonObject> get() = records("cities")
    fun city(code: String?): JsonObject? = cities.firstOrNull { it.str("name") == code }
    fun regions(city: String): List<JsonObject> = records("regions").filter { it.str("city") == city }

    /** The region and business area of a business id. */
    fun business(id: Long): Pair<JsonObject, JsonObject>? = records("regions").firstNotNullOfOrNull { region ->
        region.list("businesses").firstOrNull { it.long("id") == id }?.let { region to it }
    }

    fun gardens(city: String): List<JsonObject> = records("gardens").filter { it.str("city") == city }
    fun garden(id: Long): JsonObject? = records("gardens").firstOrNull { it.long("id") == id }

    /** Listings of [city] (all cities when null) and of [bizType] (all types when null). */
    fun rooms(city: String?, bizType: String? = null): List<JsonObject> = records("rooms")
        .filter { (city == null || it.str("city") == city) && (bizType == null || it.str("bizType") == bizType) }

    fun room(id: Long): JsonObject? = records("rooms").firstOrNull { it.long("id") == id }
    fun newHouses(city: String?): List<JsonObject> = records("newhouses").filter { city == null || it.str("city") == city }
    fun newHouse(id: Long): JsonObject? = records("newhouses").firstOrNull { it.long("id") == id }

    // ---- in-memory state ----
    private val ids = AtomicLong(100_000)
    fun nextId(): Long = ids.incrementAndGet()

    /** Users by id: {id, phone, name, phoneDesc, pictureUrl, broker, registerModule}. */
    val users = ConcurrentHashMap<Long, JsonObject>()
    /** X-APP-TOKEN value -> user id. */
    val tokens = ConcurrentHashMap<String, Long>()
    /** Phone -> the last SMS code sent to it. */
    val smsCodes = ConcurrentHashMap<String, String>()
    /** clientId -> device record (the last updateDevice call plus its monitorId). */
    val devices = ConcurrentHashMap<String, JsonObject>()
    /** Everything reported to the server: stat events, ad interactions, ad-behaviour reports ("kind" tells which). */
    val events = CopyOnWriteArrayList<JsonObject>()

    fun userByToken(token: String): JsonObject? = tokens[token]?.let { users[it] }
    fun userByPhone(phone: String): JsonObject? = users.values.firstOrNull { it.str("phone") == phone }

    private val tables = ConcurrentHashMap<String, Any>()

    /** A named piece of state owned by one area, created on first use. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> table(name: String, init: () -> T): T = tables.getOrPut(name, init) as T
}

// ---- small JSON helpers shared by the areas ----

fun JsonObject.str(name: String): String = get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
fun JsonObject.long(name: String): Long = get(name)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toLong() ?: 0
fun JsonObject.int(name: String): Int = long(name).toInt()
fun JsonObject.dbl(name: String): Double = get(name)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull() ?: 0.0
fun JsonObject.bool(name: String): Boolean = get(name)?.takeIf { it.isJsonPrimitive }?.asString.let { it == "true" || it == "YES" }
fun JsonObject.list(name: String): List<JsonObject> = (get(name) as? JsonArray)?.map { it.asJsonObject }.orEmpty()
fun JsonObject.strs(name: String): List<String> = (get(name) as? JsonArray)?.map { it.asString }.orEmpty()

/** A JSON object of [pairs]; null values are left out. */
fun json(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    for ((k, v) in pairs) if (v != null) add(k, if (v is JsonElement) v else StandInServer.gson.toJsonTree(v))
}

/** A copy of this object without [names]. */
fun JsonObject.without(vararg names: String): JsonObject = deepCopy().apply { names.forEach { remove(it) } }

/** Straight-line (haversine) distance in metres, on the sphere the route search stand-in uses. */
fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val h = Math.sin(dLat / 2).let { it * it } + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
    return 2 * 6371000 * Math.asin(Math.sqrt(h))
}
