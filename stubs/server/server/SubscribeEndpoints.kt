// New-house subscriptions per user (J7-J10): opening, price-change and dynamics
// notices, discounts and the free-car voucher. The store is shared: the new-house discounts (E13)
// read Subscriptions.has for their `subscribe` flag, and "my subscriptions" lists what is stored.
package server

import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList

object Subscriptions : Area {
    private const val BASE = "/web-online-user/appapi/user/userSubscribe"
    val TYPES = listOf("OPEN", "PRICE_CHANGE", "TOPIC", "FREE_CAR", "DISCOUNT")

    /** One subscription: {id, userId, newhouseId, subscribeType, discountId, brokerIds, time}. */
    fun rows(store: Store) = store.table("subscriptions") { CopyOnWriteArrayList<JsonObject>() }

    /** Whether the logged-in user holds this subscription (a discount also by its id); false when logged out. */
    fun has(r: Request, type: String, newhouseId: Long, discountId: Long? = null): Boolean {
        val user = r.user?.long("id") ?: return false
        return rows(r.store).any {
            it.long("userId") == user && it.str("subscribeType") == type && it.long("newhouseId") == newhouseId &&
                (discountId == null || it.long("discountId") == discountId)
        }
    }

    /** The open date as the subscription card reads it (yyyy-MM-dd): the first day of the seeded month ("2024-07开盘"); null when none. */
    private fun openDay(openDate: String) = Regex("""\d{4}-\d{2}""").find(openDate)?.let { "${it.value}-01" }

    /** NewhouseSubBean of one stored row: the house (and the discount for DISCOUNT) as its model. */
    private fun bean(store: Store, row: JsonObject): JsonObject? {
        val n = store.newHouse(row.long("newhouseId")) ?: return null
        val place = store.business(n.long("businessId"))
        val discount = NewHouseEndpoints.discounts(n, current = false).firstOrNull { it.long("id") == row.long("discountId") }
        val today = java.time.LocalDate.now().toString()
        val discountStatus = discount?.let {
            when {
                today < it.str("startTime") -> "WAIT_BEGIN"
                today > it.str("endTime") -> "END"
                else -> "BEGINNING"
            }
        }
        val model = json(
            "id" to n.long("id").toString(), "name" to n.str("name"), "city" to n.str("city"), "cityDesc" to store.city(n.str("city"))?.str("desc"),
            "businessName" to place?.second?.str("name"), "regionName" to place?.first?.str("name"), "decoration" to n.str("decoration"),
            "avgPrice" to n.dbl("avgPrice"), "propertyTypeSubUses" to n.strs("propertyTypes"), "pictureUrl" to n.str("pictureUrl"),
            "status" to n.str("status"), "openDateDesc" to openDay(n.str("openDate")), "hasVr" to if (n.bool("hasVr")) "YES" else "NO",
            "hasVideo" to n.bool("hasVideo"), "title" to discount?.str("title"), "discountStatus" to discountStatus,
            "startTimeDesc" to discount?.str("startTime"), "endTimeDesc" to discount?.str("endTime"),
        )
        return json(
            "id" to row.long("id"), "newhouseId" to n.long("id"), "city" to n.str("city"), "roomSource" to "PRISAVEX",
            "status" to n.str("status"), "subscribeType" to row.str("subscribeType"),
            "discountId" to discount?.long("id")?.toString(), "model" to model,
        )
    }

    override fun register(server: StandInServer) = with(server) {
        // J7: the user's subscriptions of one type, newest first.
        route("$BASE/queryUserSubscribePage") { r ->
            val user = r.requireUser().long("id")
            val type = r.param("subscribeType").orEmpty()
            val items = rows(r.store).filter { it.long("userId") == user && it.str("subscribeType") == type }
                .sortedByDescending { it.long("time") }.mapNotNull { bean(r.store, it) }
            Beans.page(items, r.int("currentPage", 1), r.int("pageSize", 10))
        }
        // J8: the subscription id per type for this house (0 = none).
        route("$BASE/existUserSubscribe") { r ->
            val user = r.requireUser().long("id")
            val house = r.param("newhouseId")?.toLongOrNull() ?: 0
            fun id(type: String) = rows(r.store).firstOrNull { it.long("userId") == user && it.long("newhouseId") == house && it.str("subscribeType") == type }?.long("id") ?: 0L
            json("openDate" to id("OPEN"), "priceChange" to id("PRICE_CHANGE"), "freeCar" to id("FREE_CAR"), "topic" to id("TOPIC"))
        }
        // J9: stores the subscription and answers its id; subscribing twice answers the stored id.
        route("$BASE/insertUserSubscribe") { r ->
            val user = r.requireUser().long("id")
            val type = r.param("subscribeType")?.takeIf { it in TYPES } ?: throw ApiError("E0002", "参数错误")
            val house = r.store.newHouse(r.param("newhouseId")?.toLongOrNull() ?: 0)?.takeIf { it.str("status") == "ENABLED" }
                ?: throw ApiError("E1005", "该楼盘已下架")
            val discountId = r.param("discountId")?.toLongOrNull()
            if (type == "DISCOUNT" && NewHouseEndpoints.discounts(house, current = true).none { it.long("id") == discountId }) throw ApiError("E0002", "优惠不存在")
            rows(r.store).firstOrNull {
                it.long("userId") == user && it.long("newhouseId") == house.long("id") && it.str("subscribeType") == type &&
                    (type != "DISCOUNT" || it.long("discountId") == discountId)
            }?.let { return@route it.long("id") }
            val id = r.store.nextId()
            rows(r.store).add(json(
                "id" to id, "userId" to user, "newhouseId" to house.long("id"), "subscribeType" to type,
                "discountId" to discountId?.takeIf { type == "DISCOUNT" }, "brokerIds" to r.body?.asJsonObject?.get("brokerIds"), "time" to System.nanoTime(),
            ))
            id
        }
        // J10: cancels the user's subscription of this id.
        route("$BASE/cancelUserSubscribeById") { r ->
            val user = r.requireUser().long("id")
            val id = r.param("id")?.toLongOrNull() ?: 0
            rows(r.store).removeIf { it.long("id") == id && it.long("userId") == user }
            null
        }
    }
}
