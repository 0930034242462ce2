// Builds the app's wire beans (field names = the Kotlin property names of
// com.prisavex.online.data.bean.**) from the seeded records. Nulls are never written, so every
// non-null bean field either gets a value here or keeps its Kotlin default.
package server

import com.google.gson.JsonObject
import kotlin.math.roundToLong

object Beans {
    /** OpenCityBean.City.Item. No `letter`: the app treats an item with a letter as a group header. */
    fun cityItem(c: JsonObject) = json(
        "latitude" to c.dbl("latitude"), "longitude" to c.dbl("longitude"), "desc" to c.str("desc"),
        "name" to c.str("name"), "openNewHouse" to c.bool("openNewHouse"), "openSubway" to c.bool("openSubway"),
        "simplePinyin" to c.str("simplePinyin"), "openOnlyRentClub" to c.bool("openOnlyRentClub"),
    )

    /** GardenBean.business: [AreaBean(business) with regionList [AreaBean(region)]]. */
    fun business(store: Store, businessId: Long): List<JsonObject>? = store.business(businessId)?.let { (region, biz) ->
        fun area(a: JsonObject, sub: List<JsonObject>?) = json(
            "id" to a.long("id"), "latitude" to a.dbl("latitude"), "longitude" to a.dbl("longitude"),
            "name" to a.str("name"), "regionList" to sub,
        )
        listOf(area(biz, listOf(area(region, null))))
    }

    private fun cityFields(store: Store, code: String) = store.city(code).let {
        arrayOf("city" to code, "cityDesc" to it?.str("desc"), "citySimple" to it?.str("simplePinyin"))
    }

    /** GardenBean, with its sale and rent counts taken from the listings. */
    fun garden(store: Store, g: JsonObject): JsonObject = g.without("businessId").apply {
        val rooms = store.rooms(null).filter { it.long("gardenId") == g.long("id") && it.str("status") == "ENABLED" }
        val extra = json(
            "priceType" to "PRISAVEX", "business" to business(store, g.long("businessId")), *cityFields(store, g.str("city")),
            "saleRoomCount" to rooms.count { it.str("bizType") == "SALE" }, "rentRoomCount" to rooms.count { it.str("bizType") == "RENT" },
        )
        extra.entrySet().forEach { (k, v) -> add(k, v) }
        // The garden's expert (the detail's broker bar): the city's broker the garden falls to.
        BrokerEndpoints.serving(store, g.str("city"), g.long("id"))?.let { add("gardenExpert", it) }
    }

    fun tagNames(store: Store, tags: List<String>): List<String> {
        val names = store.config.getAsJsonObject("tagNames")
        return tags.mapNotNull { names.get(it)?.asString }
    }

    /** ResidenceBean of a sale or rent listing, with its garden. Sale unitPrice = price / area (yuan/㎡). */
    fun residence(store: Store, r: JsonObject): JsonObject = r.without("gardenId", "tags").apply {
        val tags = r.strs("tags")
        val names = tagNames(store, tags)
        val area = r.dbl("buildingArea")
        val unitPrice = if (r.str("bizType") == "SALE" && area > 0) (r.dbl("price") / area).roundToLong() else 0L
        val extra = json(
            "garden" to store.garden(r.long("gardenId"))?.let { garden(store, it) }, *cityFields(store, r.str("city")),
            "unitPrice" to unitPrice, "priceType" to "PRISAVEX", "roomSource" to r.str("roomSource").ifEmpty { "PRISAVEX" }, "labelList" to tags,
            "labelNamesDesc" to names, "detailLabelNamesDesc" to names, "isMustSeeHouse" to ("t26" in tags), "favoriteId" to 0,
        )
        extra.entrySet().forEach { (k, v) -> add(k, v) }
    }

    /** NewHouseDetailBean of a new house (list and home fields; the detail endpoints add the rest). */
    fun newHouse(store: Store, n: JsonObject, relateCity: Boolean = false): JsonObject {
        val city = store.city(n.str("city"))
        val garden = json(
            "id" to n.long("id"), "name" to n.str("name"), "address" to n.str("address"), "latitude" to n.dbl("latitude"),
            "longitude" to n.dbl("longitude"), "business" to business(store, n.long("businessId")), *cityFields(store, n.str("city")),
        )
        val model = json(
            "id" to n.long("id"), "avgPrice" to n.dbl("avgPrice"), "city" to n.str("city"), "features" to n.strs("features"),
            "garden" to garden, "minTotalPrice" to n.dbl("minTotalPrice"), "pictureUrl" to n.str("pictureUrl"), "source" to "PRISAVEX",
            "planId" to n.str("planId"), "propertyTypeSubUseList" to n.strs("propertyTypes"), "status" to n.str("status"),
            "vrModels" to n.get("vrModels"), "pictureModels" to n.get("pictures"),
        )
        return json(
            "citySimple" to city?.str("simplePinyin").orEmpty(), "cityDesc" to city?.str("desc"), "hasVr" to n.bool("hasVr"),
            "hasVideo" to n.bool("hasVideo"), "decorationDesc" to n.str("decoration"), "propertyTypeSubUseListDesc" to n.strs("propertyTypes"),
            "featuresDesc" to n.strs("features") + tagNames(store, n.strs("tags")), "houseTypeDesc" to n.get("bedrooms"),
            "layoutAreaMax" to n.dbl("areaMax"), "layoutAreaMin" to n.dbl("areaMin"), "model" to model,
            "openDateDesc" to n.str("openDate"), "saleStatusDesc" to n.str("saleStatus"), "favoriteId" to 0,
            "isFocus" to n.bool("isFocus"), "relateCity" to relateCity,
        )
    }

    /** PageListBean of [all]: page [page] (from 1) of [size]; pageCount = ceil(recordCount / size). */
    fun page(all: List<JsonObject>, page: Int, size: Int): JsonObject {
        val per = size.coerceAtLeast(1)
        val current = page.coerceAtLeast(1)
        return json(
            "currentPage" to current, "pageCount" to (all.size + per - 1) / per, "recordCount" to all.size,
            "items" to all.drop((current - 1) * per).take(per),
        )
    }

    /** UserInfoBean; [token] is sent as appToken. */
    fun userInfo(u: JsonObject, token: String?, isNewUser: Boolean) = json(
        "broker" to u.bool("broker"), "isNewUser" to isNewUser, "appToken" to token, "id" to u.long("id"),
        "name" to u.str("name"), "phone" to u.str("phone"), "phoneDesc" to u.str("phoneDesc"), "pictureUrl" to u.str("pictureUrl"),
    )
}
