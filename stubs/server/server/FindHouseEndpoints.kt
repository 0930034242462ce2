// Find-house: K1/K2 the buy and rent need forms (option lists of
// data/findhouse.json plus the city's regions with their business areas and metro lines with their
// stations), K3/K4 the houses that fit a need, K5 the city's advisers. A need is matched against
// the enabled new houses and sale listings (buy) or rent listings (rent) of its city: price in
// the budget (万 for buying, 元/月 for renting), bedrooms, floor area, rent type, the keywords of
// the focus/condition options in the house's features and labels, and the place: a picked business
// area or a whole region ("不限" picks send the region or line id), or a station (a whole line)
// within 1.5 km of the house. Each hit carries a message that says why it fits.
package server

import com.google.gson.JsonObject
import kotlin.math.roundToLong

object FindHouseEndpoints : Area {
    private const val FIND = "/web-online-expand/appapi/expand/findHouse"
    private const val NEAR_METRES = 1500.0

    override fun register(server: StandInServer) = with(server) {
        // K1: the buy form of the city.
        route("$FIND/metadata") { r ->
            val city = city(r)
            options(r.store, "buy").apply { places(r.store, city).forEach { (k, v) -> add(k, v) } }
        }
        // K2: the rent form of the city.
        route("$FIND/rentMetadata") { r ->
            val city = city(r)
            options(r.store, "rent").apply { places(r.store, city).forEach { (k, v) -> add(k, v) } }
        }
        // K3: new houses and sale listings that fit a buy need.
        route("$FIND/doFind") { r ->
            val need = r.body?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            val city = need.str("findHouseCity").ifBlank { r.city }
            val types = need.strs("bizTypes").ifEmpty { listOf("NEWHOUSE", "SALE") }
            val keywords = keywords(r.store, "buy", "focusHouse", need.strs("focusHouse"))
            val bedrooms = need.strs("houseType").toSet()
            val areas = need.strs("layoutArea").map { range(it) }
            val budget = range("${need.str("priceStart")}-${need.str("priceEnd")}")
            val found = ArrayList<JsonObject>()
            if ("NEWHOUSE" in types) r.store.newHouses(city).filter { it.str("status") == "ENABLED" }.forEach { n ->
                val price = n.dbl("minTotalPrice") / 10000
                val features = n.strs("features") + Beans.tagNames(r.store, n.strs("tags"))
                val rooms = n.strs("bedrooms").mapNotNull { it.toDoubleOrNull()?.toInt() }
                val place = place(r.store, need, n.long("businessId"), n.dbl("latitude"), n.dbl("longitude"))
                if (place != null && budget.has(price) && bedroomsOk(bedrooms, rooms) &&
                    (areas.isEmpty() || areas.any { it.overlaps(n.dbl("areaMin"), n.dbl("areaMax")) }) && featuresOk(keywords, features)
                ) found += json("message" to message("总价${price.roundToLong()}万起", place, features, keywords), "newhouse" to Beans.newHouse(r.store, n))
            }
            if ("SALE" in types) listings(r.store, city, "SALE").forEach { (room, garden) ->
                val price = room.dbl("price") / 10000
                val features = features(r.store, room)
                val place = place(r.store, need, garden.long("businessId"), garden.dbl("latitude"), garden.dbl("longitude"))
                if (place != null && budget.has(price) && bedroomsOk(bedrooms, listOf(room.int("bedRoom"))) &&
                    (areas.isEmpty() || areas.any { it.has(room.dbl("buildingArea")) }) && featuresOk(keywords, features)
                ) found += json("message" to message("总价${price.roundToLong()}万", place, features, keywords), "room" to Beans.residence(r.store, room))
            }
            found
        }
        // K4: rent listings that fit a rent need.
        route("$FIND/doFindRent") { r ->
            val need = r.body?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
            val city = need.str("findHouseCity").ifBlank { r.city }
            val keywords = keywords(r.store, "rent", "condition", need.strs("houseCondition"))
            val rentType = need.str("rentType").takeIf { it.isNotBlank() }?.let { code ->
                r.store.file("findhouse").asJsonObject.getAsJsonObject("rent").list("rentType").firstOrNull { it.str("name") == code }?.str("desc")
            }
            val budget = range("${need.str("priceStart")}-${need.str("priceEnd")}")
            listings(r.store, city, "RENT").mapNotNull { (room, garden) ->
                val features = features(r.store, room)
                val place = place(r.store, need, garden.long("businessId"), garden.dbl("latitude"), garden.dbl("longitude"))
                if (place != null && budget.has(room.dbl("price")) && (rentType == null || room.str("rentTypeDesc") == rentType) &&
                    featuresOk(keywords, features)
                ) json("message" to message("月租${room.dbl("price").roundToLong()}元", place, features, keywords), "room" to Beans.residence(r.store, room))
                else null
            }
        }
        // K5: the advisers of the city.
        route("$FIND/getBrokerList") { r ->
            val city = city(r)
            r.store.records("brokers").filter { it.str("city") == city }.mapNotNull { BrokerEndpoints.broker(r.store, it.long("id")) }
        }
    }

    private fun city(r: Request) = r.param("findHouseCity")?.ifBlank { null } ?: r.city

    /** The option lists of the buy or rent form, as {name, desc}. */
    private fun options(store: Store, form: String): JsonObject = JsonObject().apply {
        store.file("findhouse").asJsonObject.getAsJsonObject(form).entrySet().forEach { (k, v) ->
            add(k, StandInServer.gson.toJsonTree(v.asJsonArray.map { it.asJsonObject.without("keyword") }))
        }
    }

    /** regionList (business areas under each region) and lineList (stations under each line) of [city]. */
    private fun places(store: Store, city: String): Map<String, com.google.gson.JsonElement> {
        fun area(a: JsonObject, id: String, sub: Pair<String, List<JsonObject>>?) = json(
            "id" to id, "sid" to id, "name" to a.str("name"), "desc" to a.str("name"), "fullPinyin" to a.str("fullPinyin"),
            "latitude" to a.dbl("latitude"), "longitude" to a.dbl("longitude"), "switchStatus" to "YES",
            "color" to a.str("color").ifBlank { null }, *(if (sub == null) emptyArray() else arrayOf(sub.first to sub.second)),
        )
        val regions = store.regions(city).map { reg ->
            area(reg, reg.long("id").toString(), "businessList" to reg.list("businesses").map { area(it, it.long("id").toString(), null) })
        }
        val lines = SearchEndpoints.lines(store, city).map { line ->
            area(line, line.str("id"), "stationList" to line.list("stations").map { area(it, it.str("sid"), null) })
        }
        return mapOf("regionList" to StandInServer.gson.toJsonTree(regions), "lineList" to StandInServer.gson.toJsonTree(lines))
    }

    /** Enabled listings of [bizType] in [city], each with its garden. */
    private fun listings(store: Store, city: String, bizType: String) = store.rooms(city, bizType)
        .filter { it.str("status") == "ENABLED" }
        .mapNotNull { room -> store.garden(room.long("gardenId"))?.let { room to it } }

    /** Label names and decoration of a listing. */
    private fun features(store: Store, room: JsonObject) =
        Beans.tagNames(store, room.strs("tags")) + listOf(room.str("decorationDesc")).filter { it.isNotBlank() }

    /** Keywords of the picked [codes] of option list [name]. */
    private fun keywords(store: Store, form: String, name: String, codes: List<String>): List<String> =
        store.file("findhouse").asJsonObject.getAsJsonObject(form).list(name).filter { it.str("name") in codes }.map { it.str("keyword") }

    private fun featuresOk(keywords: List<String>, features: List<String>) =
        keywords.isEmpty() || keywords.any { k -> features.any { it.contains(k) } }

    /** Bedroom codes "1".."4" ("4" is four or more). */
    private fun bedroomsOk(codes: Set<String>, rooms: List<Int>) =
        codes.isEmpty() || rooms.any { minOf(it, 4).toString() in codes }

    /**
     * Where the house lies, as "region business" or the near station, when it is in the place the
     * need asks for (any place when none is asked); null when it is not.
     */
    private fun place(store: Store, need: JsonObject, businessId: Long, lat: Double, lng: Double): String? {
        val (region, business) = store.business(businessId) ?: return null
        val here = "${region.str("name")} ${business.str("name")}"
        val regionIds = need.strs("regionIds")
        val businessIds = need.strs("businessIds")
        val lineIds = need.strs("lineIds")
        val stationIds = need.strs("stationIds")
        if (regionIds.isEmpty() && businessIds.isEmpty() && lineIds.isEmpty() && stationIds.isEmpty()) return here
        if (business.long("id").toString() in businessIds || region.long("id").toString() in regionIds) return here
        val lines = store.records("lines").filter { it.str("id") in lineIds || it.list("stations").any { s -> s.str("sid") in stationIds } }
        val near = lines.flatMap { line ->
            line.list("stations").filter { line.str("id") in lineIds || it.str("sid") in stationIds }.map { line to it }
        }.firstOrNull { (_, s) -> metres(lat, lng, s.dbl("latitude"), s.dbl("longitude")) <= NEAR_METRES }
        return near?.let { (line, s) -> "近${line.str("name")}${s.str("name")}站" }
    }

    private fun message(price: String, place: String, features: List<String>, keywords: List<String>): String {
        val fits = features.filter { f -> keywords.any { f.contains(it) } }
        return (listOf(price, place) + fits).joinToString(" · ")
    }

    /** "lo-hi" (either end may be blank; a hi of 0 is open). */
    private class Range(val lo: Double, val hi: Double) {
        fun has(v: Double) = v >= lo && (hi <= 0 || v <= hi)
        fun overlaps(min: Double, max: Double) = max >= lo && (hi <= 0 || min <= hi)
    }

    private fun range(code: String): Range {
        val parts = code.split('-')
        return Range(parts.getOrNull(0)?.toDoubleOrNull() ?: 0.0, parts.getOrNull(1)?.toDoubleOrNull() ?: 0.0)
    }
}
