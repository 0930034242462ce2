// Entrusts (委托卖房/出租) of the logged-in user (notes/backend.md L6): the seeded entrusts of the
// user's phone (data/entrusts.json) and those the user submitted, as EntrustBean, newest first.
package server

import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList

object EntrustEndpoints : Area {
    private const val ENTRUST = "/web-online-user/appapi/user/center/entrust"
    private val statusDesc = mapOf("ENTRUSTED" to "已委托", "AUDITING" to "审核中", "USER_DISABLED" to "已取消")

    /** Entrusts submitted here: the same fields as data/entrusts.json plus userId. */
    fun added(store: Store) = store.table("entrusts") { CopyOnWriteArrayList<JsonObject>() }

    /** The user's entrust rows, newest first. */
    fun mine(r: Request): List<JsonObject> {
        val user = r.requireUser()
        return added(r.store).filter { it.long("userId") == user.long("id") }.reversed() +
            r.store.records("entrusts").filter { it.str("userPhone") == user.str("phone") }
    }

    /** EntrustBean of one row, with its garden's name and city. */
    fun bean(store: Store, e: JsonObject): JsonObject {
        val garden = store.garden(e.long("gardenId"))
        val city = garden?.str("city") ?: e.str("city")
        val rent = e.str("entrustType") == "RENT_ENTRUST"
        val price = e.dbl("expectedPrice")
        val area = e.dbl("houseArea")
        return json(
            "id" to e.long("id"), "entrustType" to e.str("entrustType"), "entrustTypeDesc" to if (rent) "出租" else "出售",
            "bedRoom" to e.int("bedRoom"), "livingRoom" to e.int("livingRoom"), "kitchen" to e.int("kitchen"), "bathRoom" to e.int("bathRoom"),
            "houseArea" to area, "expectedPriceDesc" to if (rent) price else price / 10000,
            "unitPrice" to if (rent || area <= 0) 0 else (price / area).toInt(),
            "directionDesc" to e.str("direction"), "city" to city, "cityDesc" to store.city(city)?.str("desc"),
            "garden" to (garden ?: JsonObject()), "gardenName" to (garden?.str("name") ?: e.str("gardenName")),
            "internalGardenId" to garden?.str("internalId"), "buildingName" to e.str("buildingName"), "unitName" to e.str("unitName"),
            "roomNumber" to e.str("roomNumber"), "userName" to e.str("userName"), "phoneDesc" to UserEndpoints.mask(e.str("userPhone")),
            "status" to e.str("status"), "statusDesc" to statusDesc[e.str("status")], "createTimeDesc" to e.str("createTime"),
            "pictureUrl" to garden?.str("pictureUrl"),
        )
    }

    override fun register(server: StandInServer) = with(server) {
        // L6
        route("$ENTRUST/queryEntrustPage") { r ->
            Beans.page(mine(r).map { bean(r.store, it) }, r.int("currentPage", 1), r.int("pageSize", 10))
        }
    }
}
