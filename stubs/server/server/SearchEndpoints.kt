// The search page (C1-C11) plus the two calls it makes along the way: A9
// insertUserCoordinates and A12 sensWord. Suggestions match the header city's regions, business
// areas, metro stations (data/lines.json), gardens or new houses; count = the matching listings
// of the tab's kind (rooms of that bizType, gardens, new houses). A blank keyword answers the
// caller's search records of that bizType, newest first. Records are written by searchRecord and
// saveOfficeSuggest (the app saves a record explicitly when one is picked) and by the sale and rent
// list when it is asked for a keyword (the sale and rent tabs hand the keyword to the list), kept
// per user (X-APP-TOKEN) or else per device (X-APP-DEVID / X-CLIENT-ID), and tagged with the header city.
package server

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

object SearchEndpoints : Area {
    private const val EXPAND = "/web-online-expand/appapi/expand"
    private const val ROOM = "/web-online-room/appapi/room"
    private const val GARDEN = "/web-online-garden/appapi/garden"
    private const val NEWHOUSE = "/web-online-newhouse/appapi/newhouse"
    private const val MAX_RECORDS = 20

    override fun register(server: StandInServer) = with(server) {
        // C1 (getRoomSuggest and getRoomSuggestList: SALE, RENT, AUCTION, OFFICE, MAP_*), C3, C2.
        route("$ROOM/suggest") { r -> suggestOrHistory(r, r.param("bizType") ?: "SALE") }
        route("$GARDEN/suggest") { r -> suggestOrHistory(r, r.param("bizType") ?: "GARDEN") }
        route("$NEWHOUSE/suggest") { r -> suggestOrHistory(r, r.param("bizType") ?: "NEWHOUSE") }
        // C5 and C4 (bizId = the picked suggestion's entity).
        route("$EXPAND/app/index/searchRecord") { r -> save(r, r.param("typeEnum") ?: "SALE", null) }
        route("$ROOM/saveOfficeSuggest") { r -> save(r, "OFFICE", r.param("bizId")) }
        // C6-C8: clear the caller's records of the bizType.
        listOf(ROOM, NEWHOUSE, GARDEN).forEach { base ->
            route("$base/deleteSuggest") { r ->
                records(r).remove(owner(r) + "|" + (r.param("bizType") ?: throw ApiError("E0002", "bizType不能为空")))
                null
            }
        }
        // C9: hot-search chips, each turned into filter tokens by SearchBean.parse.
        route("$ROOM/searchfound") { r -> searchFound(r, kind(r.param("bizType") ?: "SALE")) }
        // C11: hot gardens and hot listings of the header city, nearest first when a location is sent.
        route("$ROOM/recommend/searchFindPageHotRecommend") { r ->
            val bizType = kind(r.param("bizType") ?: "RENT")
            val from = point(r.param("latitude"), r.param("longitude"))
            fun away(g: JsonObject?) = if (from == null || g == null) 0.0 else km(from, g.dbl("latitude") to g.dbl("longitude"))
            val rooms = enabled(r.store.rooms(r.city, bizType))
            val gardens = enabled(r.store.gardens(r.city)).sortedWith(
                compareBy<JsonObject> { away(it) }.thenByDescending { g -> rooms.count { it.long("gardenId") == g.long("id") } })
            val hotGardens = gardens.take(5).map { g -> hotItem(r, "GARDEN", g.long("id"), g.dbl("avgPrice"), g.str("name"), g) }
            val hotRooms = rooms.sortedWith(compareBy<JsonObject> { away(r.store.garden(it.long("gardenId"))) }
                .thenByDescending { it.str("listingTime") })
                .take(5).map { hotItem(r, bizType, it.long("id"), it.dbl("price"), it.str("title"), r.store.garden(it.long("gardenId"))) }
            json(
                "hotGardens" to hotGardens.takeIf { it.isNotEmpty() }?.let { json("title" to "热门小区", "items" to it) },
                "hotRooms" to hotRooms.takeIf { it.isNotEmpty() }?.let { json("title" to if (bizType == "RENT") "热租房源" else "热门房源", "items" to it) },
            )
        }
        // C10: business areas and gardens within 3 km of lat/lng, nearest first (rent counts).
        route("$ROOM/nearFindRoom") { r ->
            val from = point(r.param("lat"), r.param("lng")) ?: throw ApiError("E0002", "缺少经纬度")
            fun away(o: JsonObject) = km(from, o.dbl("latitude") to o.dbl("longitude"))
            val units = units(r, "RENT")
            val businesses = r.store.regions(r.city).flatMap { reg -> reg.list("businesses").map { reg to it } }
                .filter { away(it.second) <= 3 }.sortedBy { away(it.second) }.take(3)
                .map { (reg, biz) -> businessBean(reg, biz, "RENT", units) }
            val gardens = enabled(r.store.gardens(r.city)).filter { away(it) <= 3 }.sortedBy(::away).take(5)
                .map { gardenBean(r, it, "RENT", units) }
            json("title" to "附近找房", "value" to businesses + gardens)
        }
        // A12: the seeded sensitive words found in body.param.
        route("$EXPAND/common/sensWord") { r ->
            val text = r.param("param").orEmpty()
            r.store.file("search").asJsonObject.strs("sensWords").filter { text.contains(it, ignoreCase = true) }
        }
        // A9: the caller's last reported position.
        route("/web-online-user/appapi/user/userCoordinates/insertUserCoordinates") { r ->
            val at = point(r.param("latitude"), r.param("longitude")) ?: throw ApiError("E0002", "经纬度格式错误")
            r.store.table("userCoordinates") { ConcurrentHashMap<String, JsonObject>() }[owner(r)] =
                json("latitude" to at.first, "longitude" to at.second, "city" to r.city, "time" to System.currentTimeMillis())
            null
        }
    }

    /** MAP_RENT -> RENT: the map keeps its own records but searches the same listings. */
    private fun kind(bizType: String) = bizType.removePrefix("MAP_")

    private fun enabled(list: List<JsonObject>) = list.filter { it.str("status") == "ENABLED" }

    // ---- search records ----

    private fun records(r: Request) = r.store.table("searchRecords") { ConcurrentHashMap<String, MutableList<JsonObject>>() }

    private fun owner(r: Request) = r.user?.let { "u" + it.long("id") } ?: ("d" + r.clientId)

    private fun suggestOrHistory(r: Request, bizType: String): List<JsonObject> {
        val keyword = r.param("keyword").orEmpty().trim()
        if (keyword.isNotEmpty()) return suggest(r, bizType, keyword)
        val list = records(r)[owner(r) + "|" + bizType] ?: return emptyList()
        return synchronized(list) { list.filter { it.str("city") == r.city } }
    }

    /** Stores the keyword as the suggestion it names exactly (so a tap on it filters again), else as a plain keyword. */
    fun save(r: Request, bizType: String, bizId: String?, keyword: String = r.param("keyword").orEmpty().trim()): Any? {
        if (keyword.isEmpty()) throw ApiError("E0002", "keyword不能为空")
        val id = bizId?.takeIf { it.isNotBlank() }
        val record = suggest(r, bizType, keyword).firstOrNull { it.str("keyword") == keyword && (id == null || it.str("entity") == id) }
            ?: json("keyword" to keyword, "bizType" to kind(bizType), "entity" to id, "city" to r.city)
        val list = records(r).getOrPut(owner(r) + "|" + bizType) { mutableListOf() }
        synchronized(list) {
            list.removeIf { it.str("keyword") == keyword && it.str("city") == r.city }
            list.add(0, record)
            while (list.size > MAX_RECORDS) list.removeAt(list.size - 1)
        }
        return null
    }

    // ---- suggestions ----

    /** What a tab counts: its listings, as (business id, garden id, subway text). */
    private class Counted(val businessId: Long, val gardenId: Long, val subway: String)

    private fun units(r: Request, kind: String): List<Counted> = when (kind) {
        "GARDEN" -> enabled(r.store.gardens(r.city)).map { Counted(it.long("businessId"), it.long("id"), it.str("subwayDesc")) }
        "NEWHOUSE" -> enabled(r.store.newHouses(r.city)).map { Counted(it.long("businessId"), 0, "") }
        else -> enabled(r.store.rooms(r.city, kind)).mapNotNull { room ->
            r.store.garden(room.long("gardenId"))?.let { Counted(it.long("businessId"), it.long("id"), it.str("subwayDesc")) }
        }
    }

    /** Metro lines of [city] from data/lines.json (none when the file is absent). */
    fun lines(store: Store, city: String): List<JsonObject> =
        if (java.io.File(store.dir, "lines.json").isFile) store.records("lines").filter { it.str("city") == city } else emptyList()

    private fun suggest(r: Request, bizType: String, keyword: String): List<JsonObject> {
        val kind = kind(bizType)
        val units = units(r, kind)
        fun hit(vararg texts: String) = texts.any { it.isNotEmpty() && it.contains(keyword, ignoreCase = true) }
        val regions = r.store.regions(r.city)
        val out = mutableListOf<JsonObject>()
        regions.filter { hit(it.str("name"), it.str("fullPinyin")) }.forEach { reg ->
            val ids = reg.list("businesses").map { it.long("id") }
            out += base(r, "REGION", "区域", reg.str("name"), kind, units.count { it.businessId in ids }, reg).apply {
                addProperty("fullPinyin", reg.str("fullPinyin")); addProperty("regionName", reg.str("name"))
            }
        }
        regions.flatMap { reg -> reg.list("businesses").map { reg to it } }.filter { hit(it.second.str("name"), it.second.str("fullPinyin")) }
            .forEach { (reg, biz) -> out += businessBean(reg, biz, kind, units) }
        if (kind != "NEWHOUSE") {
            lines(r.store, r.city).flatMap { line -> line.list("stations").map { line to it } }.filter { hit(it.second.str("name")) }
                .forEach { (line, st) ->
                    out += base(r, "STATION", "地铁", st.str("name"), kind, units.count { it.subway.contains(st.str("name") + "站") }, st).apply {
                        addProperty("keyword", "${st.str("name")}（${line.str("name")}）")
                        addProperty("sid", st.str("sid"))
                        add("line", json("id" to line.str("id"), "name" to line.str("name"), "sid" to line.str("sid"),
                            "color" to line.str("color"), "locationType" to "METRO_TYPE", "switchStatus" to "YES"))
                    }
                }
            enabled(r.store.gardens(r.city)).filter { hit(it.str("name"), it.str("alias")) }.forEach { out += gardenBean(r, it, kind, units) }
        } else {
            enabled(r.store.newHouses(r.city)).filter { hit(it.str("name")) }.forEach { n ->
                val place = r.store.business(n.long("businessId"))
                out += base(r, "GARDEN", "楼盘", n.str("name"), kind, 1, n).apply {
                    addProperty("entity", n.long("id").toString())
                    addProperty("address", n.str("address"))
                    place?.let { addProperty("regionName", it.first.str("name")); addProperty("businessName", it.second.str("name")) }
                    add("propertyTypeUses", StandInServer.gson.toJsonTree(n.strs("propertyTypes")))
                }
            }
        }
        return out.take(20)
    }

    private fun base(r: Request, type: String, desc: String, keyword: String, kind: String, count: Int, at: JsonObject) = json(
        "keyword" to keyword, "keywordType" to type, "keywordTypeDesc" to desc, "bizType" to kind, "count" to count.toString(),
        "latitude" to at.dbl("latitude"), "longitude" to at.dbl("longitude"), "city" to r.city,
    )

    private fun regionArea(reg: JsonObject) = json(
        "id" to reg.long("id").toString(), "name" to reg.str("name"), "fullPinyin" to reg.str("fullPinyin"),
        "latitude" to reg.dbl("latitude"), "longitude" to reg.dbl("longitude"), "locationType" to "REGION_TYPE", "switchStatus" to "YES",
    )

    private fun businessBean(reg: JsonObject, biz: JsonObject, kind: String, units: List<Counted>) = json(
        "keyword" to biz.str("name"), "keywordType" to "BUSINESS", "keywordTypeDesc" to "商圈", "bizType" to kind,
        "count" to units.count { it.businessId == biz.long("id") }.toString(), "fullPinyin" to biz.str("fullPinyin"),
        "regionName" to reg.str("name"), "businessName" to biz.str("name"), "region" to regionArea(reg),
        "latitude" to biz.dbl("latitude"), "longitude" to biz.dbl("longitude"), "city" to reg.str("city"),
    )

    private fun gardenBean(r: Request, g: JsonObject, kind: String, units: List<Counted>) =
        base(r, "GARDEN", "小区", g.str("name"), kind, units.count { it.gardenId == g.long("id") }, g).apply {
            addProperty("entity", g.long("id").toString())
            addProperty("address", g.str("address"))
            if (g.str("alias").isNotEmpty()) addProperty("gardenAlias", g.str("alias"))
            r.store.business(g.long("businessId"))?.let { (reg, biz) ->
                addProperty("regionName", reg.str("name")); addProperty("businessName", biz.str("name"))
            }
        }

    // ---- hot chips, hot lists ----

    private fun searchFound(r: Request, kind: String): List<JsonObject> {
        val units = units(r, kind)
        val cfg = r.store.file("search").asJsonObject
        val regions = r.store.regions(r.city)
        fun count(reg: JsonObject) = reg.list("businesses").sumOf { b -> units.count { it.businessId == b.long("id") } }
        val chips = mutableListOf<JsonObject>()
        regions.sortedByDescending(::count).take(3).forEach {
            chips += json("type" to "region", "desc" to it.str("name"), "value" to it.str("fullPinyin"), "fullPinyin" to it.str("fullPinyin"))
        }
        regions.flatMap { reg -> reg.list("businesses").map { reg to it } }
            .map { it to units.count { u -> u.businessId == it.second.long("id") } }.filter { it.second > 0 }
            .sortedByDescending { it.second }.take(3).forEach { (p, _) ->
                chips += json("type" to "business", "desc" to p.second.str("name"), "value" to p.second.str("fullPinyin"),
                    "fullPinyin" to p.second.str("fullPinyin"), "region" to regionArea(p.first))
            }
        lines(r.store, r.city).forEach { line ->
            val area = json("id" to line.str("id"), "name" to line.str("name"), "sid" to line.str("sid"), "color" to line.str("color"),
                "locationType" to "METRO_TYPE", "switchStatus" to "YES")
            line.list("stations").filter { st -> kind != "NEWHOUSE" && units.any { it.subway.contains(st.str("name") + "站") } }.forEach {
                chips += json("type" to "station", "desc" to it.str("name"), "value" to it.str("sid"), "fullPinyin" to it.str("sid"),
                    "region" to area, "line" to area)
            }
        }
        cfg.getAsJsonObject("priceChips").list(kind).forEach { chips += json("type" to "price", "desc" to it.str("desc"), "value" to it.str("value")) }
        val names = cfg.getAsJsonObject("bedroomNames")
        cfg.getAsJsonObject("optionChips").strs(kind).forEach { token ->
            val desc = names.get(token)?.asString ?: Beans.tagNames(r.store, listOf(token)).firstOrNull() ?: token
            chips += json("type" to "other", "desc" to desc, "value" to token)
        }
        return chips
    }

    /** HotItemBean; price is the listing price, or the garden's average unit price. */
    private fun hotItem(r: Request, bizType: String, id: Long, price: Double, title: String, garden: JsonObject?): JsonObject {
        val place = garden?.let { r.store.business(it.long("businessId")) }
        return json(
            "bizType" to bizType, "id" to id, "price" to price, "title" to title, "favoriteId" to 0,
            "regionName" to place?.first?.str("name"), "businessName" to place?.second?.str("name"),
            "subwayDesc" to garden?.str("subwayDesc")?.takeIf { it.isNotEmpty() },
        )
    }

    private fun point(lat: String?, lng: String?): Pair<Double, Double>? {
        val a = lat?.toDoubleOrNull() ?: return null
        val b = lng?.toDoubleOrNull() ?: return null
        return if (a in -90.0..90.0 && b in -180.0..180.0) a to b else null
    }

    /** Great-circle distance in km. */
    private fun km(a: Pair<Double, Double>, b: Pair<Double, Double>) = metres(a.first, a.second, b.first, b.second) / 1000
}
