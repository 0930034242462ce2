// Bids (出价) on sale rooms (F28-F35): a logged-in user bids a price in
// 万 on a published sale room, then may add how they pay (data/bidconfig.json lists the options).
// Bids are kept per room; the hint, limits, last bid and 30-day record page are computed from them.
package server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

object SaleBidEndpoints : Area {
    private const val ROOM = "/web-online-room/appapi/room"
    private const val DAY = 24 * 60 * 60 * 1000L

    /** One bid: {id, userId, userPhone, roomId, price, paymentType, downPaymentType, deposit, time}. */
    private fun bids(store: Store) = store.table("bids") { CopyOnWriteArrayList<JsonObject>() }

    private fun config(store: Store) = store.file("bidconfig").asJsonObject

    private fun desc(store: Store, list: String, name: String) =
        config(store).getAsJsonArray(list).map { it.asJsonObject }.firstOrNull { it.str("name") == name }?.str("desc")

    private fun roomId(r: Request) = r.param("roomId")?.toLongOrNull() ?: throw ApiError("E0002", "参数错误")

    /** The bids on [room] within 30 days, newest first. */
    private fun recent(store: Store, room: Long) =
        bids(store).filter { it.long("roomId") == room && System.currentTimeMillis() - it.long("time") < 30 * DAY }.sortedByDescending { it.long("time") }

    private fun timeDesc(time: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(time))

    /** UserBidInfo of a stored bid, as seen by [viewer]. */
    private fun info(store: Store, bid: JsonObject, viewer: Long?) = json(
        "id" to bid.long("id"), "roomId" to bid.long("roomId"), "userId" to bid.long("userId"), "price" to bid.dbl("price"),
        "bizType" to "SALE", "userPhoneDesc" to UserEndpoints.mask(bid.str("userPhone")), "createTimeDesc" to timeDesc(bid.long("time")),
        "isLoginUserBid" to if (bid.long("userId") == viewer) "YES" else "NO",
        "paymentType" to bid.str("paymentType").ifBlank { null }, "paymentTypeDesc" to desc(store, "paymentTypeList", bid.str("paymentType")),
        "downPaymentType" to bid.str("downPaymentType").ifBlank { null }, "downPaymentTypeDesc" to desc(store, "downPaymentTypeList", bid.str("downPaymentType")),
        "deposit" to bid.get("deposit")?.takeIf { !it.isJsonNull }?.asDouble,
    )

    override fun register(server: StandInServer) = with(server) {
        // F28: how many people bid on the room within 30 days, the latest other bid and the caller's own.
        route("$ROOM/getUserBidSimpleHintInfo") { r ->
            val list = recent(r.store, roomId(r))
            val me = r.user?.long("id")
            json(
                "count" to list.map { it.long("userId") }.distinct().size,
                "lastUserBidInfo" to list.firstOrNull { it.long("userId") != me }?.let { info(r.store, it, me) },
                "loginUserBidInfo" to list.firstOrNull { it.long("userId") == me }?.let { info(r.store, it, me) },
            )
        }
        // F33: the rooms the caller bid on today, and their bids on this room within 30 days.
        route("$ROOM/getUserBidLimitingCondition") { r ->
            val me = r.requireUser().long("id")
            val room = roomId(r)
            val mine = bids(r.store).filter { it.long("userId") == me }
            val today = System.currentTimeMillis() / DAY
            json(
                "userBidRoomIdListToday" to mine.filter { it.long("time") / DAY == today }.map { it.long("roomId") }.distinct(),
                "userBidRoomNumWithin30Days" to recent(r.store, room).count { it.long("userId") == me },
            )
        }
        // F32: the share of owners who accept a bid (seeded).
        route("$ROOM/getLandlordAcceptProbability") { r -> config(r.store).get("acceptProbability").asString }
        // F31: the payment options.
        route("$ROOM/getUserBidFilterConfig") { r ->
            json("paymentTypeList" to config(r.store).get("paymentTypeList"), "downPaymentTypeList" to config(r.store).get("downPaymentTypeList"))
        }
        // F29: a new bid (price in 万) on a published sale room; its id.
        route("$ROOM/addUserBid") { r ->
            val user = r.requireUser()
            val room = r.store.room(roomId(r))?.takeIf { it.str("status") == "ENABLED" && it.str("bizType") == "SALE" } ?: throw ApiError("E1005", "该房源已下架")
            val price = r.param("price")?.toDoubleOrNull()?.takeIf { it > 0 } ?: throw ApiError("E0002", "请输入出价")
            val id = r.store.nextId()
            bids(r.store).add(json("id" to id, "userId" to user.long("id"), "userPhone" to user.str("phone"), "roomId" to room.long("id"),
                "price" to price, "time" to System.currentTimeMillis()))
            id
        }
        // F30: adds the payment, down payment and deposit to the caller's bid.
        route("$ROOM/updateUserBid") { r ->
            val me = r.requireUser().long("id")
            val bid = bids(r.store).firstOrNull { it.long("id") == r.param("id")?.toLongOrNull() && it.long("userId") == me } ?: throw ApiError("E0002", "出价不存在")
            r.param("paymentType")?.let { bid.addProperty("paymentType", it) }
            r.param("downPaymentType")?.let { bid.addProperty("downPaymentType", it) }
            r.param("deposit")?.toDoubleOrNull()?.let { bid.addProperty("deposit", it) }
            null
        }
        // F34: the caller's latest bid on the room.
        route("$ROOM/queryUserLastOneBid") { r ->
            val me = r.requireUser().long("id")
            recent(r.store, roomId(r)).firstOrNull { it.long("userId") == me }?.let { info(r.store, it, me) } ?: throw ApiError("E0002", "暂无出价")
        }
        // F35: every bid on the room within 30 days (UserBidRecord), newest first.
        route("$ROOM/query30DayUserBidPage") { r ->
            val me = r.user?.long("id")
            Beans.page(recent(r.store, roomId(r)).map {
                json("price" to it.dbl("price"), "userPhoneDesc" to UserEndpoints.mask(it.str("userPhone")), "createTimeDesc" to timeDesc(it.long("time")),
                    "isLoginUserBid" to if (it.long("userId") == me) "YES" else "NO")
            }, r.int("currentPage", 1), r.int("pageSize", 10))
        }
    }
}
