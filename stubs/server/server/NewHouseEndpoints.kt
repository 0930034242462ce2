// New houses: E1 filter, E2 list, the detail and the parts the detail
// page loads beside it (layouts, other info with the dynamics, discounts, buttons, videos), dynamics.
package server

import com.google.gson.JsonObject

object NewHouseEndpoints : Area {
    private const val INDEX = "/web-online-newhouse/appapi/newhouse/index"
    private const val OTHER = "/web-online-newhouse/appapi/newhouse/otherInfo"
    private const val COMMON = "/web-online-newhouse/appapi/newhouse/common"

    override fun register(server: StandInServer) = with(server) {
        // E1: the header city's regions -> businesses, the other cities with new houses as
        // surrounding cities (id = city name, which E2 takes as originCity), price, bedroom,
        // tag (the tagNames of the tags the new houses use) and sort options.
        route("$INDEX/filter") { r ->
            val tagNames = r.store.config.getAsJsonObject("tagNames")
            val used = r.store.newHouses(null).flatMap { it.strs("tags") }.distinct().sorted()
            val around = r.store.cities.filter { c -> c.str("name") != r.city && r.store.newHouses(c.str("name")).isNotEmpty() }
            json(
                "regionList" to GardenEndpoints.regionList(r.store, r.city),
                "relateCityList" to around.map { json("name" to it.str("name"), "desc" to it.str("desc"), "cityName" to it.str("desc"), "switchStatus" to "YES") },
                "avgPriceList" to options("ape20000" to "2万以下", "aps20000-ape40000" to "2-4万", "aps40000-ape80000" to "4-8万", "aps80000" to "8万以上"),
                "totalPriceList" to options("pe200" to "200万以下", "ps200-pe500" to "200-500万", "ps500-pe1000" to "500-1000万", "ps1000" to "1000万以上"),
                "bedroomList" to options("b1" to "1室", "b2" to "2室", "b3" to "3室", "b4" to "4室", "b5" to "5室", "b8" to "5室以上"),
                "featuresList" to used.map { json("value" to it, "desc" to tagNames.str(it)) },
                "orderList" to options("so1" to "默认排序", "so2" to "均价从低到高", "so3" to "均价从高到低"),
            )
        }
        // E7: the published new houses among `ids` (the compare list refreshes its stored houses).
        route("$INDEX/getPublishedRoomList") { r ->
            ids(r.param("ids")).mapNotNull { r.store.newHouse(it) }.filter { it.str("status") == "ENABLED" }.map { Beans.newHouse(r.store, it) }
        }
        // E8: headers and a table of the houses' fields, one value per house in `ids` order.
        route("$INDEX/getCompareResult") { r ->
            val houses = ids(r.param("ids")).mapNotNull { r.store.newHouse(it) }
            fun row(name: String, value: (JsonObject) -> String) =
                json("fieldName" to name, "fieldValues" to houses.map { json("picUrl" to it.str("pictureUrl"), "value" to value(it)) })
            fun place(n: JsonObject) = r.store.business(n.long("businessId"))
            json(
                "headerInfo" to houses.map { json("id" to it.long("id"), "labels" to it.strs("features"), "picUrl" to it.str("pictureUrl"),
                    "price" to it.dbl("avgPrice"), "saleStatusDesc" to it.str("saleStatus"), "title" to it.str("name")) },
                "tableInfo" to listOf(
                    json("tabName" to "基本信息", "fieldInfos" to listOf(
                        row("均价") { "${it.long("avgPrice")}元/㎡" },
                        row("总价") { "${it.long("minTotalPrice") / 10000}万起" },
                        row("户型") { it.strs("bedrooms").joinToString("、") { b -> "${b}室" } },
                        row("面积") { "${it.long("areaMin")}～${it.long("areaMax")}㎡" },
                        row("开盘") { it.str("openDate") },
                        row("装修") { it.str("decoration") },
                        row("物业类型") { it.strs("propertyTypes").joinToString("、") },
                    )),
                    json("tabName" to "位置", "fieldInfos" to listOf(
                        row("区域") { n -> listOfNotNull(place(n)?.first?.str("name"), place(n)?.second?.str("name")).joinToString("·") },
                        row("地址") { it.str("address") },
                    )),
                ),
            )
        }
        // E3: the house's detail bean, by id (brokerId and originCity change nothing here), with
        // the broker of its city that it falls to.
        route("$INDEX/detail") { r -> shelved(r, "id").also { Records.visit(r, "NEWHOUSE", it.long("id")) }.let { detail(r.store, it, null) } }
        // The detail of a house by planId, on shelf or not, with the broker of brokerInternalId
        // when it names a seeded one.
        route("$INDEX/unCheckNewHouseDetail") { r ->
            val n = r.store.newHouses(null).firstOrNull { it.str("planId") == r.param("planId") } ?: throw ApiError("E1005", "该楼盘已下架")
            detail(r.store, n, r.store.records("brokers").firstOrNull { it.str("internalId") == r.param("brokerInternalId") })
        }
        // ENABLED or DISABLED of a house by planId or id, with its city.
        route("$INDEX/getNewhouseStatusById") { r ->
            val key = r.param("id").orEmpty()
            val n = r.store.newHouses(null).firstOrNull { it.str("planId") == key || it.str("id") == key } ?: throw ApiError("E1005", "该楼盘已下架")
            json("id" to n.long("id"), "status" to if (n.str("status") == "ENABLED") "ENABLED" else "DISABLED", "citySimple" to r.store.city(n.str("city"))?.str("simplePinyin"))
        }
        // MoreDetailBean groups from the house's seeded fields.
        route("$INDEX/moreDetail") { r ->
            val n = shelved(r, "id")
            val place = r.store.business(n.long("businessId"))
            fun group(title: String, vararg items: Pair<String, String>) =
                json("title" to title, "item" to items.filter { it.second.isNotBlank() }.map { json("name" to it.first, "value" to it.second) })
            listOf(
                group("楼盘信息", "楼盘名称" to n.str("name"), "均价" to "${n.long("avgPrice")}元/㎡", "总价" to "${n.long("minTotalPrice") / 10000}万起",
                    "销售状态" to n.str("saleStatus"), "开盘时间" to n.str("openDate"), "装修" to n.str("decoration"),
                    "物业类型" to n.strs("propertyTypes").joinToString("、"), "建面" to "${n.long("areaMin")}～${n.long("areaMax")}㎡"),
                group("位置", "区域" to listOfNotNull(place?.first?.str("name"), place?.second?.str("name")).joinToString("·"), "地址" to n.str("address")),
            )
        }
        // The broker a consult goes to: the first seeded broker among brokerIds, else the broker
        // of the house's city that it falls to.
        route("$OTHER/chooseBrokerByClueType") { r ->
            val n = shelved(r, "newhouseId")
            val asked = r.body?.takeIf { it.isJsonObject }?.asJsonObject?.strs("brokerIds").orEmpty()
            asked.firstNotNullOfOrNull { it.toLongOrNull()?.let { id -> BrokerEndpoints.broker(r.store, id) } }
                ?: BrokerEndpoints.serving(r.store, n.str("city"), n.long("id")) ?: throw ApiError("E1005", "暂无顾问")
        }
        // Layouts grouped by bedrooms ("3室"), fewest first.
        route("/web-online-newhouse/appapi/newhouse/layout/selectNewHouseLayoutList") { r ->
            val n = shelved(r, "newhouseId")
            n.list("layouts").groupBy { it.int("bedRoom") }.toSortedMap().map { (bed, ls) ->
                json("name" to "${bed}室", "layouts" to ls.map { layout(n, it) })
            }
        }
        // Other info: the dynamics (newest first, as seeded); no one-house-one-price rows.
        route("$OTHER/selectNewHouseOtherInfo") { r ->
            json("topicModels" to dynamics(shelved(r, "id")), "oneHouseOnePriceModels" to emptyList<Any>())
        }
        route("$OTHER/selectNewHouseTopicList") { r -> dynamics(shelved(r, "newhouseId")).take(r.int("pageSize", 1000)) }
        // Analysis items written from the house's own fields: price and layouts, opening, fit-out,
        // features and location.
        route("$OTHER/selectNewHouseExtInfo") { r ->
            val n = shelved(r, "id")
            val beds = n.list("layouts").map { it.int("bedRoom") }.distinct().sorted()
            val place = r.store.business(n.long("businessId"))
            fun item(type: String, content: String) = json("typeDesc" to type, "content" to content)
            json("newHouseExtInfo" to listOfNotNull(
                item("楼盘资讯", "${n.str("name")}目前${n.str("saleStatus")}，均价约${n.long("avgPrice")}元/㎡，" +
                    "在售户型建面${n.long("areaMin")}～${n.long("areaMax")}㎡的${beds.joinToString("、")}居室。"),
                item("开盘信息", "${n.str("name")}${n.str("openDate")}。").takeIf { n.str("openDate").isNotBlank() },
                item("交付标准", "${n.str("decoration")}交付，物业类型为${n.strs("propertyTypes").joinToString("、")}。"),
                item("楼盘特色", n.strs("features").joinToString("、")).takeIf { n.strs("features").isNotEmpty() },
                item("区位", listOfNotNull(place?.first?.str("name"), place?.second?.str("name")).joinToString("·") + "，" + n.str("address")),
            ))
        }
        // E13: the house's discounts; `subscribe` says whether the logged-in user got it (Subscriptions).
        route("$OTHER/queryNewHouseDiscount") { r ->
            val n = shelved(r, "id")
            discounts(n, current = true).map { d -> d.deepCopy().apply { addProperty("subscribe", Subscriptions.has(r, "DISCOUNT", n.long("id"), d.long("id"))) } }
        }
        // The house's seeded videos.
        route("$OTHER/selectNewHouseVideo") { r -> shelved(r, "id").list("videos") }
        // Which detail buttons show: dynamics, discounts (running ones) and booking when the house has them.
        route("$COMMON/showBtn") { r ->
            val n = shelved(r, "id")
            fun yes(b: Boolean) = if (b) "YES" else "NO"
            json(
                "topicBtn" to yes(n.list("topics").isNotEmpty()), "discountBtn" to yes(discounts(n, current = true).isNotEmpty()),
                "appointmentBt" to "YES", "openDateBtn" to yes(n.str("saleStatus") != "在售"), "priceBtn" to "YES", "freeCarBtn" to "NO",
            )
        }
        // The consult buttons show where the header city has a broker to chat with (an internal id).
        route("$COMMON/showImBtn") { r ->
            val im = if (r.store.records("brokers").any { it.str("city") == r.city && it.str("status") == "ENABLED" && it.str("internalId").isNotEmpty() }) "YES" else "NO"
            json("consultPayment" to im, "gardenFacilitiesIm" to im, "layoutIm" to im, "pictureIm" to im)
        }
        // E2: `param` filter (ListParam) over the header city's new houses, or over originCity when
        // a surrounding city is picked; NewHouseListResponse with recommends when nothing matches.
        route("$INDEX/list") { r ->
            val origin = r.param("originCity")?.takeIf { it.isNotBlank() }?.let { o ->
                r.store.cities.firstOrNull { c -> listOf("name", "desc", "simplePinyin").any { c.str(it).equals(o, ignoreCase = true) } }
            }
            val city = origin?.str("name") ?: r.city
            val p = ListParam(r.param("param"))
            val all = r.store.newHouses(city).filter { it.str("status") == "ENABLED" }
            val vocabulary = r.store.newHouses(null).flatMap { it.strs("tags") }.toSet()
            val found = all.filter { matches(r.store, p, it, vocabulary) }.let { list ->
                when {
                    "so2" in p.tokens -> list.sortedBy { it.dbl("avgPrice") }
                    "so3" in p.tokens -> list.sortedByDescending { it.dbl("avgPrice") }
                    else -> list
                }
            }
            val size = r.int("pageSize", 20)
            val records = Beans.page(found.map { Beans.newHouse(r.store, it, relateCity = origin != null) }, p.page, size)
            val recommends = if (found.isEmpty()) all.take(3).map { Beans.newHouse(r.store, it) } else null
            json("records" to records, "recommends" to recommends)
        }
    }

    fun matches(store: Store, p: ListParam, n: JsonObject, vocabulary: Set<String>): Boolean {
        val place = store.business(n.long("businessId"))
        return p.locationOk(store, n.str("city"), n.long("businessId")) &&
            p.bedroomsOk(n.strs("bedrooms").map { it.toInt() }) &&
            p.priceOk(n.dbl("minTotalPrice") / 10000) && p.unitPriceOk(n.dbl("avgPrice")) &&
            p.tagsOk(n.strs("tags"), vocabulary) &&
            p.keywordOk(n.str("name"), n.str("address"), place?.first?.str("name"), place?.second?.str("name"))
    }

    private fun Request.long(name: String) = param(name)?.toLongOrNull() ?: 0L

    private fun ids(text: String?) = text.orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }

    /** The enabled new house [key] names; E1005 when it is unknown or off shelf. */
    private fun shelved(r: Request, key: String): JsonObject =
        r.store.newHouses(null).firstOrNull { it.long("id") == r.long(key) }?.takeIf { it.str("status") == "ENABLED" }
            ?: throw ApiError("E1005", "该楼盘已下架")

    /**
     * The house's discounts with their startTime and endTime (yyyy-MM-dd), seeded as days from
     * today (startOffsetDays, days); [current]: only those not yet ended.
     */
    fun discounts(n: JsonObject, current: Boolean): List<JsonObject> = n.list("discounts").map { d ->
        val start = java.time.LocalDate.now().plusDays(d.long("startOffsetDays"))
        d.without("startOffsetDays", "days").apply {
            addProperty("startTime", start.toString())
            addProperty("endTime", start.plusDays(d.long("days")).toString())
        }
    }.filter { !current || it.str("endTime") >= java.time.LocalDate.now().toString() }

    /** The detail bean of [n] with [broker] (else the broker of its city that it falls to) on its model. */
    private fun detail(store: Store, n: JsonObject, broker: JsonObject?) = Beans.newHouse(store, n).apply {
        (broker?.let { BrokerEndpoints.broker(store, it.long("id")) } ?: BrokerEndpoints.serving(store, n.str("city"), n.long("id")))
            ?.let { getAsJsonObject("model").add("broker", it) }
    }

    /** NewHouseLayoutBean: the seeded layout with its price range from the house's average price (万). */
    private fun layout(n: JsonObject, l: JsonObject) = l.deepCopy().apply {
        val total = l.dbl("buildArea") * n.dbl("avgPrice") / 10000
        addProperty("minPrice", Math.round(total * 0.95).toDouble())
        addProperty("maxPrice", Math.round(total * 1.05).toDouble())
        add("pictureModels", com.google.gson.JsonArray())
    }

    private fun dynamics(n: JsonObject) = n.list("topics").map { t ->
        t.deepCopy().apply { addProperty("newhouseId", n.long("id").toString()); addProperty("status", "ENABLED") }
    }

    private fun options(vararg o: Pair<String, String>) = o.map { json("value" to it.first, "desc" to it.second) }
}
