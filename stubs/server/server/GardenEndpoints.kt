// Gardens: D1 filter, D2 list, D3 detail, D4 moreDetail, D5/D6 videos,
// D7 bible, D8 manual, D9 layouts, D10 surround, D11 refer prices, D12 searchGarden, and the
// garden-hosted room list and its filters (D16-D18). Sale and rent counts, layouts and the rooms
// of a detail are computed from rooms.json; data/gardeninfo.json adds per-garden extras (pinyin,
// bible, manual, videos). Option values are tokens ListParam understands: aps/ape (avg price),
// ps/pe (total price or rent), bN, t-codes; ra1-ra4 (building age, computed from buildEndTime)
// and so1-so3 (sort) are read here.
package server

import com.google.gson.JsonObject
import java.time.LocalDate
import kotlin.math.abs

object GardenEndpoints : Area {
    private const val GARDEN = "/web-online-garden/appapi/garden"
    private val AGES = listOf("ra1" to "5年以内", "ra2" to "5-10年", "ra3" to "10-20年", "ra4" to "20年以上")

    override fun register(server: StandInServer) = with(server) {
        // D1: regions -> businesses of the header city, avg-price, age and sort options.
        route("$GARDEN/filter") { r ->
            json(
                "regionList" to regionList(r.store, r.city),
                "lineList" to ResidenceEndpoints.lineList(r.store, r.city),
                "avgPriceList" to options("ape30000" to "3万以下", "aps30000-ape50000" to "3-5万", "aps50000-ape80000" to "5-8万", "aps80000" to "8万以上"),
                "roomAgeList" to options(*AGES.toTypedArray()),
                "orderList" to options("so1" to "均价从低到高", "so2" to "均价从高到低", "so3" to "在售房源最多"),
            )
        }
        // D2: `param` over the header city's enabled gardens; recommends when nothing matches.
        route("$GARDEN/list") { r ->
            val p = ListParam(r.param("param"))
            val all = enabled(r.store.gardens(r.city))
            val found = sorted(r.store, p, all.filter { matches(r.store, p, it) })
            val size = r.int("pageSize", 20)
            val recommends = if (found.isEmpty()) all.take(3).map { garden(r.store, it) } else null
            json("records" to Beans.page(found.map { garden(r.store, it) }, p.page, size), "recommends" to recommends)
        }
        // D3: E1005 when the garden is off shelf (or unknown).
        route("$GARDEN/detail") { r ->
            val g = shelved(r, "id")
            Records.visit(r, "GARDEN", g.long("id"))
            val rooms = roomsOf(r.store, g)
            val others = enabled(r.store.gardens(g.str("city"))).filter { it.long("id") != g.long("id") }
                .sortedWith(compareBy<JsonObject> { it.long("businessId") != g.long("businessId") }.thenBy { abs(it.dbl("avgPrice") - g.dbl("avgPrice")) })
            json(
                "garden" to garden(r.store, g, full = true), "recommends" to others.take(3).map { garden(r.store, it) },
                "saleRoomList" to rooms.filter { it.str("bizType") == "SALE" }.map { Beans.residence(r.store, it) },
                "rentRoomList" to rooms.filter { it.str("bizType") == "RENT" }.map { Beans.residence(r.store, it) },
            )
        }
        // D4: MoreDetailBean groups from the seeded fields.
        route("$GARDEN/moreDetail") { r ->
            val g = shelved(r, "id")
            fun group(title: String, vararg items: Pair<String, String>) =
                json("title" to title, "item" to items.filter { it.second.isNotBlank() }.map { json("name" to it.first, "value" to it.second) })
            listOf(
                group("基本信息", "小区名称" to g.str("name"), "别名" to g.str("alias"), "地址" to g.str("address"),
                    "建成年代" to listOf(g.str("buildStartTime"), g.str("buildEndTime")).filter { it.isNotBlank() }.distinct().joinToString("-"),
                    "开发商" to g.str("developer"), "交通" to g.str("subwayDesc")),
                group("物业信息", "物业公司" to g.str("propertyCompany"), "物业费" to g.str("propertyCharge"),
                    "楼栋总数" to "${g.int("totalBuilding")}栋", "房屋总数" to "${g.int("totalRoom")}户"),
            )
        }
        // D5, D6: the seeded videos of the garden (none seeded: empty lists).
        route("$GARDEN/video/getGardenVideos") { r -> info(r.store, r.long("id")).list("videos") }
        route("$GARDEN/video/getGardenDetailPageCentreVideoRecommend") { r -> info(r.store, r.long("id")).list("recommendVideos") }
        // D7, D8: null when the garden has none.
        route("$GARDEN/gardenBible/detail") { r -> info(r.store, r.long("id")).get("bible") }
        route("$GARDEN/manual/index") { r -> info(r.store, r.long("gardenId")).get("manual") }
        // D9: sale rooms of the garden grouped by bedrooms.
        route("$GARDEN/layout/queryLayoutImageList") { r -> json("list" to layouts(r.store, r.long("gardenId"))) }
        // D10: the places of the map data (the Baidu search stand-in's places.json: places by type,
        // metro stations) within 3 km of the garden (or new house), by category, nearest first, at
        // most `number` each.
        route("$GARDEN/surround/querySurroundData") { r ->
            val g = r.store.garden(r.long("gardenId")) ?: r.store.newHouse(r.long("gardenId")) ?: throw ApiError("E1005", "该小区已下架")
            surround(g.dbl("latitude"), g.dbl("longitude"), r.int("number", 20))
        }
        // D11: internalId -> avg price (yuan/㎡) for the known gardens.
        route("$GARDEN/common/queryGardenReferPrice") { r ->
            val ids = r.body?.takeIf { it.isJsonObject }?.asJsonObject?.let { b -> b.strs("internalIds").ifEmpty { b.entrySet().flatMap { (_, v) -> if (v.isJsonArray) v.asJsonArray.map { it.asString } else emptyList() } } }.orEmpty()
            r.store.records("gardens").filter { it.str("internalId") in ids }.associate { it.str("internalId") to it.long("avgPrice").toString() }
        }
        // D12: keyword over name, alias, address and pinyin of the city's gardens.
        route("$GARDEN/dic/searchGarden") { r ->
            val kw = r.param("keyword").orEmpty().trim()
            val found = enabled(r.store.gardens(r.param("city")?.takeIf { it.isNotBlank() } ?: r.city)).filter { g ->
                listOf(g.str("name"), g.str("alias"), g.str("address"), info(r.store, g.long("id")).str("pinyin")).any { it.contains(kw, ignoreCase = true) }
            }
            Beans.page(found.map { garden(r.store, it) }, 1, found.size)
        }
        // D16: the garden's rooms of bizType filtered by `param`; recomRooms when nothing matches.
        route("$GARDEN/detail/roomList") { r ->
            val g = shelved(r, "gardenId")
            val bizType = r.param("bizType") ?: "SALE"
            val p = ListParam(r.param("param") ?: r.param("page"))
            val skip = r.param("eqGardenRecommendRoomId")?.toLongOrNull()
            val vocabulary = r.store.rooms(null).flatMap { it.strs("tags") }.toSet()
            val all = roomsOf(r.store, g).filter { it.str("bizType") == bizType && it.long("id") != skip }
            val found = sortedRooms(p, all.filter { roomMatches(p, it, vocabulary) })
            val page = Beans.page(found.map { Beans.residence(r.store, it) }, p.page, r.int("pageSize", 10))
            val recom = if (found.isEmpty()) enabled(r.store.rooms(g.str("city"), bizType)).filter { it.long("gardenId") != g.long("id") }
                .take(3).map { Beans.residence(r.store, it) } else null
            json("garden" to garden(r.store, g), (if (bizType == "RENT") "rentRoomList" else "saleRoomList") to page, "recomRooms" to recom)
        }
        // D17, D18
        route("$GARDEN/room/sale/filter") { r -> roomFilter(r.store, sale = true) }
        route("$GARDEN/room/rent/filter") { r -> roomFilter(r.store, sale = false) }
    }

    /** Categories of the around map: name, type code, colour, and the place types of the map data each takes. */
    private val SURROUND = listOf(
        listOf("地铁", "SUBWAY", "#4A90E2", "地铁站"), listOf("公交", "BUS", "#2BB673", "公交站"),
        listOf("学校", "SCHOOL", "#F5A623", "学校"), listOf("医院", "HOSPITAL", "#E94F4F", "医院"),
        listOf("银行", "BANK", "#9B59B6", "银行"), listOf("购物", "SHOPPING", "#FF7A45", "购物中心"),
        listOf("餐饮", "FOOD", "#D4A017", "餐饮"),
    )

    /** The Baidu search stand-in's places.json: places by type, metro lines with their stations. */
    val places: JsonObject by lazy {
        val text = GardenEndpoints::class.java.classLoader.getResourceAsStream("com/baidu/mapapi/search/places.json")!!
            .use { String(it.readAllBytes(), Charsets.UTF_8) }
        com.google.gson.JsonParser.parseString(text).asJsonObject
    }

    private fun surround(lat: Double, lng: Double, number: Int): List<JsonObject> {
        // (type, name, lat, lng): the places, and each metro station once.
        val all = places.list("places").map { listOf(it.str("type"), it.str("name"), it.dbl("lat"), it.dbl("lng")) } +
            places.list("lines").flatMap { it.list("stations") }.distinctBy { it.str("name") }
                .map { listOf("地铁站", it.str("name") + "(地铁站)", it.dbl("lat"), it.dbl("lng")) }
        return SURROUND.map { (name, type, color, placeType) ->
            val near = all.filter { it[0] == placeType }
                .map { it to metres(lat, lng, it[2] as Double, it[3] as Double).toInt() }
                .filter { it.second <= 3000 }.sortedBy { it.second }.take(number)
                .map { (p, d) -> json("name" to p[1], "desc" to placeType, "lat" to p[2], "lng" to p[3], "dist" to d) }
            json("color" to color, "type" to type, "typeName" to name, "data" to near)
        }
    }

    private fun enabled(list: List<JsonObject>) = list.filter { it.str("status") == "ENABLED" }
    private fun options(vararg o: Pair<String, String>) = o.map { json("value" to it.first, "desc" to it.second) }
    private fun Request.long(name: String) = param(name)?.toLongOrNull() ?: 0L

    private fun info(store: Store, id: Long): JsonObject =
        store.file("gardeninfo").asJsonObject.getAsJsonObject(id.toString()) ?: JsonObject()

    /** The enabled garden named by query key [key]; E1005 otherwise. */
    private fun shelved(r: Request, key: String): JsonObject =
        r.store.garden(r.long(key))?.takeIf { it.str("status") == "ENABLED" } ?: throw ApiError("E1005", "该小区已下架")

    private fun roomsOf(store: Store, g: JsonObject) = enabled(store.rooms(null)).filter { it.long("gardenId") == g.long("id") }

    /** GardenBean with the extras flags; [full] also embeds bible, manual and layouts (detail). */
    private fun garden(store: Store, g: JsonObject, full: Boolean = false): JsonObject = Beans.garden(store, g).apply {
        val extra = info(store, g.long("id"))
        addProperty("haveBible", extra.has("bible"))
        addProperty("haveManual", extra.has("manual"))
        addProperty("haveVideo", extra.list("videos").isNotEmpty())
        addProperty("favoriteId", 0)
        if (full) listOf("bible", "manual").forEach { k -> extra.get(k)?.let { add(k, it) } }
        if (full) add("layouts", StandInServer.gson.toJsonTree(layouts(store, g.long("id"))))
    }

    private fun age(g: JsonObject): String? {
        val built = g.str("buildEndTime").take(4).toIntOrNull() ?: return null
        val years = LocalDate.now().year - built
        return when { years <= 5 -> "ra1"; years <= 10 -> "ra2"; years <= 20 -> "ra3"; else -> "ra4" }
    }

    fun matches(store: Store, p: ListParam, g: JsonObject): Boolean {
        val place = store.business(g.long("businessId"))
        return p.locationOk(store, g.str("city"), g.long("businessId"), g.str("subwayDesc")) && p.unitPriceOk(g.dbl("avgPrice")) &&
            p.tagsOk(listOfNotNull(age(g)), AGES.map { it.first }.toSet()) &&
            p.keywordOk(g.str("name"), g.str("alias"), g.str("address"), info(store, g.long("id")).str("pinyin"),
                place?.first?.str("name"), place?.second?.str("name"))
    }

    private fun sorted(store: Store, p: ListParam, list: List<JsonObject>) = when {
        "so1" in p.tokens -> list.sortedBy { it.dbl("avgPrice") }
        "so2" in p.tokens -> list.sortedByDescending { it.dbl("avgPrice") }
        "so3" in p.tokens -> list.sortedByDescending { g -> roomsOf(store, g).size }
        else -> list
    }

    /** The filters' regionList of [city]: each region with its business areas (AreaBeans). */
    fun regionList(store: Store, city: String) = store.regions(city).map { reg ->
        fun area(a: JsonObject, sub: List<JsonObject>?) = json(
            "id" to a.long("id").toString(), "name" to a.str("name"), "desc" to a.str("name"), "fullPinyin" to a.str("fullPinyin"),
            "sid" to a.long("id").toString(), "latitude" to a.dbl("latitude"), "longitude" to a.dbl("longitude"),
            "switchStatus" to "YES", "businessList" to sub,
        )
        area(reg, reg.list("businesses").map { area(it, null) })
    }

    private fun layouts(store: Store, gardenId: Long): List<JsonObject> {
        val sale = enabled(store.rooms(null, "SALE")).filter { it.long("gardenId") == gardenId }
        return sale.groupBy { it.int("bedRoom") }.toSortedMap().map { (bed, rooms) ->
            val items = rooms.groupBy { Triple(it.int("livingRoom"), it.int("bathRoom"), it.str("directionDesc")) }.map { (k, rs) ->
                json(
                    "directionList" to k.third, "imageUrl" to "", "priceStart" to rs.minOf { it.dbl("price") } / 10000,
                    "priceEnd" to rs.maxOf { it.dbl("price") } / 10000, "saleCount" to rs.size, "livingRoom" to k.first,
                    "bathRoom" to k.second.toString(), "bedRoom" to bed, "buildingAreaStart" to rs.minOf { it.dbl("buildingArea") },
                    "buildingAreaEnd" to rs.maxOf { it.dbl("buildingArea") },
                )
            }
            json("bedRoomStr" to "${bed}室(${rooms.size})", "layoutList" to items)
        }
    }

    private fun roomMatches(p: ListParam, r: JsonObject, vocabulary: Set<String>): Boolean {
        val sale = r.str("bizType") == "SALE"
        val area = r.dbl("buildingArea")
        return p.priceOk(if (sale) r.dbl("price") / 10000 else r.dbl("price")) &&
            (!sale || area <= 0 || p.unitPriceOk(r.dbl("price") / area)) &&
            p.bedroomsOk(listOf(r.int("bedRoom"))) && p.tagsOk(r.strs("tags"), vocabulary) && p.keywordOk(r.str("title"))
    }

    private fun sortedRooms(p: ListParam, list: List<JsonObject>) = when {
        "so2" in p.tokens -> list.sortedBy { it.dbl("price") }
        "so3" in p.tokens -> list.sortedByDescending { it.dbl("price") }
        else -> list.sortedByDescending { it.str("listingTime") }
    }

    private fun roomFilter(store: Store, sale: Boolean): JsonObject {
        val prices = if (sale) options("pe300" to "300万以下", "ps300-pe500" to "300-500万", "ps500-pe1000" to "500-1000万", "ps1000" to "1000万以上")
        else options("pe3000" to "3000元以下", "ps3000-pe5000" to "3000-5000元", "ps5000-pe10000" to "5000-10000元", "ps10000" to "10000元以上")
        val labels = store.config.getAsJsonObject("tagNames").entrySet().filter { Regex("t\\d+").matches(it.key) }
            .map { json("value" to it.key, "desc" to it.value.asString) }
        return json(
            "priceList" to prices,
            "bedroomList" to options("b1" to "1室", "b2" to "2室", "b3" to "3室", "b4" to "4室", "b5" to "5室", "b8" to "5室以上"),
            "roomLabelList" to labels,
            "orderList" to options("so1" to "最新发布", "so2" to if (sale) "总价从低到高" else "租金从低到高", "so3" to if (sale) "总价从高到低" else "租金从高到低"),
        )
    }
}
