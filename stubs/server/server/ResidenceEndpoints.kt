// Sale and rent listings: F1 list (F2 the commute list), F3/F4 filters, F5/F6 detail,
// F7 more detail, F8 status, F9-F11 recommendations, F12 broker comments, F13/F14 compare,
// F15 nearby businesses, F22 reserve flag, F27 bid flag, the rooms' QR code images, over the rooms of
// data/rooms.json in the header city. A room's broker is the seeded broker of its city that its
// id falls to (as in BrokerEndpoints). Option values are tokens ListParam understands: ps/pe
// (total price in 万 for sale, rent in 元/月), aps/ape (unit price), bN (bedrooms), region and
// business pinyins, t-codes (room labels); rt1/rt2 (whole or shared rent, from rentTypeDesc) and
// so1-so3 (sort) are read here.
package server

import com.google.gson.JsonObject

object ResidenceEndpoints : Area {
    private const val ROOM = "/web-online-room/appapi/room"
    private val RENT_TYPES = listOf("rt1" to "整租", "rt2" to "合租")

    override fun register(server: StandInServer) = with(server) {
        // F1: `param` over the header city's enabled rooms of bizType; recommends (rooms of the
        // city that the filter left out) when nothing matches.
        route("$ROOM/list") { r ->
            val bizType = r.param("bizType") ?: "SALE"
            val p = ListParam(r.param("param"))
            val all = enabled(r.store.rooms(r.city, bizType))
            val found = sorted(p, all.filter { matches(r.store, p, it) })
            // A keyword searched on the sale or rent tab goes to the caller's search history.
            p.keyword?.takeIf { p.page == 1 && bizType in listOf("SALE", "RENT") }?.let { SearchEndpoints.save(r, bizType, null, it.trim()) }
            // F2 (isCommutingFindHouse=YES): the rooms whose garden lies within `distance` km, or
            // `duration` minutes by transit (as the route search plans it), of `location`
            // ("lat,lng"), nearest first, each with its straight-line commutingDistance in metres.
            if (r.param("isCommutingFindHouse") == "YES") {
                val at = r.param("location").orEmpty().split(',').mapNotNull { it.trim().toDoubleOrNull() }
                if (at.size != 2) throw ApiError("E0002", "location不能为空")
                val metres = found.associateWith { room ->
                    r.store.garden(room.long("gardenId"))?.let { metres(at[0], at[1], it.dbl("latitude"), it.dbl("longitude")).toInt() } ?: Int.MAX_VALUE
                }
                val km = r.param("distance")?.toDoubleOrNull()
                val minutes = r.param("duration")?.toDoubleOrNull()
                val near = found.filter { room ->
                    val m = metres.getValue(room)
                    val garden = r.store.garden(room.long("gardenId"))
                    m != Int.MAX_VALUE && (km == null || m <= km * 1000) &&
                        (minutes == null || garden != null && transitSeconds(garden.dbl("latitude"), garden.dbl("longitude"), at[0], at[1]) / 60 <= minutes)
                }.sortedBy { metres.getValue(it) }
                val recommends = if (near.isEmpty()) all.take(3).map { Beans.residence(r.store, it) } else null
                val page = Beans.page(near.map { Beans.residence(r.store, it).apply { addProperty("commutingDistance", metres.getValue(it)) } }, p.page, r.int("pageSize", 20))
                return@route json("records" to page, "recommends" to recommends)
            }
            val recommends = if (found.isEmpty()) all.take(3).map { Beans.residence(r.store, it) } else null
            json("records" to Beans.page(found.map { Beans.residence(r.store, it) }, p.page, r.int("pageSize", 20)), "recommends" to recommends)
        }
        // F3, F4
        route("$ROOM/filter/sale") { r -> filter(r.store, r.city, sale = true) }
        route("$ROOM/filter/rent") { r -> filter(r.store, r.city, sale = false) }
        // F5: the room with its broker; recommends = other rooms of the same kind in its city,
        // nearest in price first. E1005 when the room is off shelf or unknown.
        // The logged-in user's visit goes to the browsing history (Records), and the room carries
        // their follow id.
        route("$ROOM/detail") { r ->
            val room = shelved(r.store, r.param("id")?.toLongOrNull())
            Records.visit(r, room.str("bizType"), room.long("id"))
            detail(r.store, room).apply { getAsJsonObject("room").addProperty("favoriteId", Records.favoriteId(r, room.str("bizType"), room.long("id"))) }
        }
        // F6: an unpublished room by internal id (off-shelf rooms included).
        route("$ROOM/unPublishRoomDetail") { r ->
            detail(r.store, r.store.records("rooms").firstOrNull { it.str("internalId") == r.param("roomInternalId") } ?: throw ApiError("E1005", "该房源已下架"))
        }
        // F7: MoreDetailBean groups from the room's seeded fields.
        route("$ROOM/moreDetail") { r ->
            val room = shelved(r.store, r.param("id")?.toLongOrNull())
            val garden = r.store.garden(room.long("gardenId"))
            fun group(title: String, vararg items: Pair<String, String>) =
                json("title" to title, "item" to items.filter { it.second.isNotBlank() }.map { json("name" to it.first, "value" to it.second) })
            listOf(
                group("房源信息", "户型" to "${room.int("bedRoom")}室${room.int("livingRoom")}厅${room.int("bathRoom")}卫",
                    "建筑面积" to "${room.dbl("buildingArea")}㎡", "套内面积" to "${room.dbl("roomArea")}㎡", "朝向" to room.str("directionDesc"),
                    "楼层" to "${room.str("floorTypeDesc")}/共${room.int("totalFloor")}层", "装修" to room.str("decorationDesc"),
                    "挂牌时间" to room.str("listingTime"), "租赁方式" to room.str("rentTypeDesc"), "付款方式" to room.str("payTypeDesc")),
                group("小区信息", "小区" to garden?.str("name").orEmpty(), "地址" to garden?.str("address").orEmpty()),
            )
        }
        // F8: ENABLED or DISABLED by id or internal id.
        route("$ROOM/getRoomStatusById") { r ->
            val key = r.param("id").orEmpty()
            val room = r.store.records("rooms").firstOrNull { it.str("id") == key || it.str("internalId") == key } ?: throw ApiError("E1005", "该房源已下架")
            json("id" to room.long("id"), "status" to if (room.str("status") == "ENABLED") "ENABLED" else "DISABLED", "citySimple" to r.store.city(room.str("city"))?.str("simplePinyin"))
        }
        // F9: the other rooms of bizType in the garden.
        route("$ROOM/eqGardenRoomRecommend") { r ->
            val gardenId = r.param("gardenId")?.toLongOrNull() ?: 0
            val current = r.param("currentRoomId")?.toLongOrNull()
            val found = enabled(r.store.rooms(null, r.param("bizType") ?: "SALE")).filter { it.long("gardenId") == gardenId && it.long("id") != current }
            Beans.page(found.map { Beans.residence(r.store, it) }, r.int("currentPage", 1), r.int("pageSize", 3))
        }
        // F10: other rent rooms of the room's city, nearest in rent first.
        route("$ROOM/recommend/rentDetailPageRecommend") { r ->
            val room = shelved(r.store, r.param("currentRoomId")?.toLongOrNull())
            others(r.store, room).map { Beans.residence(r.store, it) }
        }
        // F11: new houses and gardens of the room's city (the room's own garden left out).
        route("$ROOM/recommend/saleDetailPageRecommend") { r ->
            val room = shelved(r.store, r.param("currentRoomId")?.toLongOrNull())
            json(
                "newHouseList" to r.store.newHouses(room.str("city")).filter { it.str("status") == "ENABLED" }.take(3).map { Beans.newHouse(r.store, it) },
                "gardenList" to r.store.gardens(room.str("city")).filter { it.str("status") == "ENABLED" && it.long("id") != room.long("gardenId") }.take(3).map { Beans.garden(r.store, it) },
            )
        }
        // F12: the brokers' viewing comments of the room (data/roomcomments.json), newest first;
        // only those among roomCommentIds when it names any.
        route("$ROOM/getRoomCommentList") { r ->
            val room = shelved(r.store, r.param("id")?.toLongOrNull())
            val asked = ids(r.param("roomCommentIds"))
            comments(r.store, room).filter { asked.isEmpty() || it.long("id") in asked }
        }
        // F14: the published rooms among `ids`.
        route("$ROOM/compare/getPublishedRoomList") { r ->
            ids(r.param("ids")).mapNotNull { r.store.room(it) }.filter { it.str("status") == "ENABLED" }.map { Beans.residence(r.store, it) }
        }
        // F13: headers and a table of the rooms' fields, one value per room in `ids` order.
        route("$ROOM/compare/getCompareResult") { r ->
            val rooms = ids(r.param("ids")).mapNotNull { r.store.room(it) }
            fun row(name: String, value: (JsonObject) -> String) =
                json("fieldName" to name, "fieldValues" to rooms.map { json("gardenId" to it.long("gardenId"), "picUrl" to it.str("pictureUrl"), "value" to value(it)) })
            json(
                "headerInfo" to rooms.map { json("id" to it.long("id"), "labels" to Beans.tagNames(r.store, it.strs("tags")), "picUrl" to it.str("pictureUrl"),
                    "price" to it.dbl("price"), "priceType" to "PRISAVEX", "title" to it.str("title")) },
                "tableInfo" to listOf(
                    json("tabName" to "基本信息", "fieldInfos" to listOf(
                        row("总价") { "${it.long("price") / 10000}万" },
                        row("单价") { if (it.dbl("buildingArea") > 0) "${(it.dbl("price") / it.dbl("buildingArea")).toLong()}元/㎡" else "" },
                        row("户型") { "${it.int("bedRoom")}室${it.int("livingRoom")}厅${it.int("bathRoom")}卫" },
                        row("面积") { "${it.dbl("buildingArea")}㎡" },
                        row("朝向") { it.str("directionDesc") },
                        row("楼层") { "${it.str("floorTypeDesc")}/共${it.int("totalFloor")}层" },
                        row("装修") { it.str("decorationDesc") },
                    )),
                    json("tabName" to "小区信息", "fieldInfos" to listOf(
                        row("小区") { r.store.garden(it.long("gardenId"))?.str("name").orEmpty() },
                        row("建成年代") { r.store.garden(it.long("gardenId"))?.str("buildEndTime").orEmpty() },
                    )),
                ),
            )
        }
        // F15: the businesses of the city (pinyin code) with rent rooms, nearest to `location`
        // ("lat,lng") first (most rooms first without one); price is their average rent and ratio
        // their share of the city's rent rooms.
        route("$ROOM/nearbyFindHouse/getRecommendBusinessList") { r ->
            val city = r.store.cities.firstOrNull { it.str("simplePinyin").equals(r.param("city"), true) || it.str("name").equals(r.param("city"), true) }?.str("name") ?: r.city
            val at = r.param("location").orEmpty().split(',').mapNotNull { it.trim().toDoubleOrNull() }.takeIf { it.size == 2 }
            val rent = enabled(r.store.rooms(city, "RENT"))
            r.store.regions(city).flatMap { reg -> reg.list("businesses").map { reg to it } }.mapNotNull { (reg, biz) ->
                val here = rent.filter { r.store.garden(it.long("gardenId"))?.long("businessId") == biz.long("id") }
                if (here.isEmpty()) null else json(
                    "businessName" to biz.str("name"), "businessPinYin" to biz.str("fullPinyin"), "regionPinYin" to reg.str("fullPinyin"),
                    "price" to here.map { it.dbl("price") }.average().toLong(), "ratio" to here.size * 100.0 / rent.size, "count" to here.size,
                    "away" to at?.let { metres(it[0], it[1], biz.dbl("latitude"), biz.dbl("longitude")).toInt() },
                )
            }.sortedByDescending { it.get("count").asInt }.sortedBy { it.get("away")?.asInt ?: 0 }.onEach { it.remove("count"); it.remove("away") }
        }
        // F22: every published room can be reserved (F21 is answered by ReserveEndpoints).
        route("$ROOM/isShowAppointmentLookRoomBtn") { r -> if (r.store.room(r.param("roomId")?.toLongOrNull() ?: 0)?.str("status") == "ENABLED") "YES" else "NO" }
        // F27: bidding is offered on published sale rooms (F28 and the bids are SaleBidEndpoints').
        route("$ROOM/isShowUserBidBtn") { r ->
            val room = r.store.room(r.param("roomId")?.toLongOrNull() ?: 0)
            if (room?.str("status") == "ENABLED" && room.str("bizType") == "SALE") "YES" else "NO"
        }
        // The house-verification QR codes of the sale detail (a room's hsQrCodeUrl): a PNG of a QR
        // code that holds the room's houseNumber.
        store.records("rooms").filter { it.str("hsQrCodeUrl").isNotEmpty() }.forEach { room ->
            file(java.net.URI(room.str("hsQrCodeUrl")).path, "image/png") { qrPng(room.str("houseNumber")) }
        }
    }

    private fun qrPng(text: String): ByteArray {
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
        val image = java.awt.image.BufferedImage(matrix.width, matrix.height, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix.get(x, y)) 0 else 0xFFFFFF)
        return java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }

    /**
     * Transit seconds from one point to another as the route search stand-in plans them
     * (com.baidu.mapapi.search.route.RoutePlanSearch, over the same places.json): walk to the metro
     * station nearest the start, ride its line to its station nearest the end (10 m/s plus 2
     * minutes) and walk on, or walk all the way (1.2 m/s); 0 for ends less than 100 m apart.
     */
    private fun transitSeconds(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Int {
        if (metres(lat1, lng1, lat2, lng2) < 100) return 0
        fun walk(a: Pair<Double, Double>, b: Pair<Double, Double>) = Math.round(Math.round(metres(a.first, a.second, b.first, b.second)) / 1.2).toInt()
        val start = lat1 to lng1
        val end = lat2 to lng2
        val line = GardenEndpoints.places.list("lines").minByOrNull { l -> l.list("stations").minOf { metres(lat1, lng1, it.dbl("lat"), it.dbl("lng")) } }
            ?: return walk(start, end)
        val stations = line.list("stations").map { it.dbl("lat") to it.dbl("lng") }
        val on = stations.indices.minBy { metres(lat1, lng1, stations[it].first, stations[it].second) }
        val off = stations.indices.minBy { metres(stations[it].first, stations[it].second, lat2, lng2) }
        if (on == off) return walk(start, end)
        val ride = (minOf(on, off) until maxOf(on, off)).sumOf { i ->
            Math.round(metres(stations[i].first, stations[i].second, stations[i + 1].first, stations[i + 1].second)).toInt()
        }
        return walk(start, stations[on]) + ride / 10 + 120 + walk(stations[off], end)
    }

    private fun ids(text: String?) = text.orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }

    private fun shelved(store: Store, id: Long?): JsonObject =
        store.room(id ?: 0)?.takeIf { it.str("status") == "ENABLED" } ?: throw ApiError("E1005", "该房源已下架")

    /** Enabled rooms of [room]'s city and kind, nearest in price first. */
    private fun others(store: Store, room: JsonObject) = enabled(store.rooms(room.str("city"), room.str("bizType")))
        .filter { it.long("id") != room.long("id") }.sortedBy { kotlin.math.abs(it.dbl("price") - room.dbl("price")) }

    private fun detail(store: Store, room: JsonObject): JsonObject {
        val broker = BrokerEndpoints.serving(store, room.str("city"), room.long("id"))
        val bean = Beans.residence(store, room).apply {
            broker?.let { add("broker", it); add("brokerList", StandInServer.gson.toJsonTree(listOf(it))); add("brokerIds", StandInServer.gson.toJsonTree(listOf(it.str("id")))) }
            comments(store, room).takeIf { it.isNotEmpty() }?.let { add("roomCommentList", StandInServer.gson.toJsonTree(it)) }
        }
        return json("room" to bean, "recommends" to others(store, room).take(5).map { Beans.residence(store, it) }, "questions" to listOf("这套房还在吗？", "小区物业怎么样？"))
    }

    /** ResidenceCommentBeans of [room]'s seeded comments, newest first, each with its broker. */
    private fun comments(store: Store, room: JsonObject): List<JsonObject> =
        store.records("roomcomments").filter { it.long("roomId") == room.long("id") }.sortedByDescending { it.str("updateTime") }.map { c ->
            json(
                "id" to c.long("id"), "roomId" to c.long("roomId"), "broker" to BrokerEndpoints.broker(store, c.long("brokerId")),
                "updateTimeDesc" to "${c.str("updateTime")}更新", "itemVoList" to c.list("items"), "roomPictureList" to c.list("pictures"),
            )
        }

    private fun enabled(list: List<JsonObject>) = list.filter { it.str("status") == "ENABLED" }
    private fun options(vararg o: Pair<String, String>) = o.map { json("value" to it.first, "desc" to it.second) }

    private fun rentType(r: JsonObject) = RENT_TYPES.firstOrNull { it.second == r.str("rentTypeDesc") }?.first

    fun matches(store: Store, p: ListParam, r: JsonObject): Boolean {
        val sale = r.str("bizType") == "SALE"
        val area = r.dbl("buildingArea")
        val garden = store.garden(r.long("gardenId"))
        val place = garden?.let { store.business(it.long("businessId")) }
        val vocabulary = store.rooms(null).flatMap { it.strs("tags") }.toSet() + RENT_TYPES.map { it.first }
        return p.locationOk(store, r.str("city"), garden?.long("businessId") ?: 0, garden?.str("subwayDesc").orEmpty()) &&
            p.priceOk(if (sale) r.dbl("price") / 10000 else r.dbl("price")) &&
            (!sale || area <= 0 || p.unitPriceOk(r.dbl("price") / area)) &&
            p.bedroomsOk(listOf(r.int("bedRoom"))) && p.tagsOk(r.strs("tags") + listOfNotNull(rentType(r)), vocabulary) &&
            p.keywordOk(r.str("title"), garden?.str("name"), garden?.str("alias"), place?.first?.str("name"), place?.second?.str("name"))
    }

    /** The city's metro lines (data/lines.json) with their stations, by sid (the location tokens ListParam reads). */
    fun lineList(store: Store, city: String) = store.records("lines").filter { it.str("city") == city }.map { line ->
        json("id" to line.str("id"), "sid" to line.str("sid"), "name" to line.str("name"), "color" to line.str("color"), "switchStatus" to "YES",
            "stationList" to line.list("stations").map { json("sid" to it.str("sid"), "name" to it.str("name"), "latitude" to it.dbl("latitude"),
                "longitude" to it.dbl("longitude"), "switchStatus" to "YES") })
    }

    private fun sorted(p: ListParam, list: List<JsonObject>) = when {
        "so2" in p.tokens -> list.sortedBy { it.dbl("price") }
        "so3" in p.tokens -> list.sortedByDescending { it.dbl("price") }
        else -> list.sortedByDescending { it.str("listingTime") }
    }

    private fun filter(store: Store, city: String, sale: Boolean): JsonObject {
        val prices = if (sale) options("pe300" to "300万以下", "ps300-pe500" to "300-500万", "ps500-pe1000" to "500-1000万", "ps1000" to "1000万以上")
        else options("pe3000" to "3000元以下", "ps3000-pe5000" to "3000-5000元", "ps5000-pe10000" to "5000-10000元", "ps10000" to "10000元以上")
        val labels = store.config.getAsJsonObject("tagNames").entrySet().filter { Regex("t\\d+").matches(it.key) }
            .map { json("value" to it.key, "desc" to it.value.asString) }
        return json(
            "regionList" to GardenEndpoints.regionList(store, city),
            "lineList" to lineList(store, city),
            "priceList" to prices,
            "bedroomList" to options("b1" to "1室", "b2" to "2室", "b3" to "3室", "b4" to "4室", "b5" to "5室", "b8" to "5室以上"),
            "roomLabelList" to labels,
            "rentTypeList" to if (sale) null else options(*RENT_TYPES.toTypedArray()),
            // The quick chips: the first two labels the city's rooms of this kind carry.
            "fastFilter" to labels.filter { l -> store.rooms(city, if (sale) "SALE" else "RENT").any { l.str("value") in it.strs("tags") } }.take(2),
            "orderList" to options("so1" to "最新发布", "so2" to if (sale) "总价从低到高" else "租金从低到高", "so3" to if (sale) "总价从高到低" else "租金从高到低"),
            "commutingFindHouseOrderList" to if (sale) null else options("so1" to "最新发布", "so2" to "租金从低到高", "so3" to "租金从高到低"),
        )
    }
}
