// Follows (关注) and browsing history (足迹) per user (J1-J6). The store is shared:
// a detail endpoint of any area calls Records.visit(r, type, id) when a logged-in user opens a
// house, and Records.favoriteId(r, type, id) for its follow state.
package server

import java.util.concurrent.CopyOnWriteArrayList

object Records : Area {
    private const val COMMON = "/web-online-user/appapi/user/common"

    /** One follow or one visit: {id, userId, favoritesType, recordId, time}. */
    private fun follows(store: Store) = store.table("follows") { CopyOnWriteArrayList<com.google.gson.JsonObject>() }
    private fun visits(store: Store) = store.table("history") { CopyOnWriteArrayList<com.google.gson.JsonObject>() }

    /** The follow id of this house for the logged-in user; 0 when not followed or logged out. */
    fun favoriteId(r: Request, type: String, recordId: Long): Long {
        val user = r.user?.long("id") ?: return 0
        return follows(r.store).firstOrNull { it.long("userId") == user && it.str("favoritesType") == type && it.long("recordId") == recordId }
            ?.long("id") ?: 0
    }

    /** Records that the logged-in user opened this house (the latest visit comes first in the list). */
    fun visit(r: Request, type: String, recordId: Long) {
        val user = r.user?.long("id") ?: return
        val list = visits(r.store)
        list.removeIf { it.long("userId") == user && it.str("favoritesType") == type && it.long("recordId") == recordId }
        list.add(json("id" to r.store.nextId(), "userId" to user, "favoritesType" to type, "recordId" to recordId, "time" to System.nanoTime()))
    }

    /** The seeded house behind a record, as RecordBean.model; a sale or rent listing as its row reads it. */
    private fun model(store: Store, type: String, recordId: Long) = when (type) {
        "NEWHOUSE" -> store.newHouse(recordId)
        "GARDEN", "GARDEN_MANUAL" -> store.garden(recordId)
        else -> store.room(recordId)?.let { listing(store, it) }
    }?.deepCopy()?.apply {
        if (!has("houseType")) addProperty("houseType", type)
        if (!has("status")) addProperty("status", "ENABLED")
    }

    /**
     * A listing with what its row reads: price (yuan) and area as minPrice / minArea, the layout as houseType
     * ("3室2厅"), the direction, region and business, the garden's name and metro line, tag names, and a sale's unit price.
     */
    private fun listing(store: Store, room: com.google.gson.JsonObject) = room.deepCopy().apply {
        val garden = store.garden(room.long("gardenId"))
        val place = garden?.let { store.business(it.long("businessId")) }
        val area = room.dbl("buildingArea")
        json(
            "minPrice" to room.dbl("price"), "minArea" to area, "houseType" to "${room.int("bedRoom")}室${room.int("livingRoom")}厅",
            "direction" to room.str("directionDesc"), "regionName" to place?.first?.str("name"), "businessName" to place?.second?.str("name"),
            "name" to garden?.str("name"), "gardenInternalId" to garden?.str("internalId"), "subwayDesc" to garden?.str("subwayDesc"),
            "labelNames" to Beans.tagNames(store, room.strs("tags")),
            "unitPrice" to if (room.str("bizType") == "SALE" && area > 0) Math.round(room.dbl("price") / area) else 0,
        ).entrySet().forEach { (k, v) -> add(k, v) }
    }

    /** RecordBean rows of [rows] (newest first) for the page asked, with the house and its city. */
    private fun page(r: Request, rows: List<com.google.gson.JsonObject>, followIdOf: (com.google.gson.JsonObject) -> Long): Any {
        val type = r.param("favoritesType").orEmpty()
        val items = rows.filter { it.long("userId") == r.requireUser().long("id") && it.str("favoritesType") == type }
            .sortedByDescending { it.long("time") }
            .mapNotNull { row ->
                val model = model(r.store, type, row.long("recordId")) ?: return@mapNotNull null
                val city = model.str("city")
                json(
                    "id" to row.long("id"), "favorite" to followIdOf(row), "favoritesType" to type, "recordId" to row.long("recordId"),
                    "userId" to row.long("userId"), "city" to city, "citySimple" to r.store.city(city)?.str("simplePinyin"), "model" to model,
                )
            }
        return Beans.page(items, r.int("currentPage", 1), r.int("pageSize", 20))
    }

    override fun register(server: StandInServer) = with(server) {
        // J1
        route("$COMMON/favorites/queryFavoritesPage") { r -> page(r, follows(r.store)) { it.long("id") } }
        // J2: E0001 when already followed.
        route("$COMMON/favorites/saveFavorites") { r ->
            val user = r.requireUser().long("id")
            val type = r.param("favoritesType").orEmpty()
            val recordId = r.param("recordId")?.toLongOrNull() ?: throw ApiError("E0002", "参数错误")
            model(r.store, type, recordId) ?: throw ApiError("E1005", "内容已下架")
            if (favoriteId(r, type, recordId) != 0L) throw ApiError("E0001", "已关注")
            val id = r.store.nextId()
            follows(r.store).add(json("id" to id, "userId" to user, "favoritesType" to type, "recordId" to recordId, "time" to System.nanoTime()))
            id
        }
        // J3: cancels the follow of this id.
        route("$COMMON/favorites/updateFavoritesById") { r ->
            val user = r.requireUser().long("id")
            val id = r.param("id")?.toLongOrNull() ?: 0
            follows(r.store).removeIf { it.long("id") == id && it.long("userId") == user }
            null
        }
        // J4
        route("$COMMON/favorites/selectFavorites") { r ->
            favoriteId(r, r.param("favoritesType").orEmpty(), r.param("recordId")?.toLongOrNull() ?: 0)
        }
        // J5
        route("$COMMON/browsingHistory/queryBrowsingHistoryPage") { r ->
            page(r, visits(r.store)) { favoriteId(r, it.str("favoritesType"), it.long("recordId")) }
        }
        // J6
        route("$COMMON/browsingHistory/clearAll") { r ->
            val user = r.requireUser().long("id")
            val type = r.param("favoritesType").orEmpty()
            visits(r.store).removeIf { it.long("userId") == user && it.str("favoritesType") == type }
            null
        }
    }
}
