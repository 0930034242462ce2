// Auction reminders per user (J11, J12). The reminders are set on the H5 auction
// pages, not in the app: the seeded auction listings (data/auctions.json) name the phones that
// asked for one. An auction is upcoming before its start day and in auction until its last day;
// its times are counted from today. Turning a reminder off stores it per user.
package server

import com.google.gson.JsonObject
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap

object RemindEndpoints : Area {
    private const val USER = "/web-online-user/appapi/user"

    /** "userId:roomId" of the reminders turned off. */
    private fun disabled(store: Store) = store.table("auctionRemindsOff") { ConcurrentHashMap.newKeySet<String>() }

    /** The ResidenceBean of a seeded auction, with its AuctionBean (times and status from today). */
    private fun bean(store: Store, a: JsonObject): JsonObject {
        val auction = a.getAsJsonObject("auction")
        val start = LocalDate.now().plusDays(auction.long("startOffsetDays"))
        val end = start.plusDays(auction.long("days"))
        val upcoming = LocalDate.now() < start
        val status = json(
            "auctionStartTime" to "$start 10:00:00", "auctionEndTime" to "$end 10:00:00",
            "auctionStatus" to if (upcoming) "UPCOMING_AUCTION" else "IN_AUCTION",
            "auctionStatusDesc" to if (upcoming) "即将开拍" else "正在拍卖",
        )
        val full = auction.without("startOffsetDays", "days").apply { status.entrySet().forEach { (k, v) -> add(k, v) } }
        return Beans.residence(store, a.without("auction", "remindPhones")).apply { add("auction", full) }
    }

    override fun register(server: StandInServer) = with(server) {
        // J11: the user's reminded auctions in this state, a plain list (page by page).
        route("$USER/queryRoomAuctionUserRemindList") { r ->
            val user = r.requireUser()
            val state = r.param("auctionStatus").orEmpty()
            val all = r.store.records("auctions")
                .filter { user.str("phone") in it.strs("remindPhones") && "${user.long("id")}:${it.long("id")}" !in disabled(r.store) }
                .map { bean(r.store, it) }
                .filter { it.getAsJsonObject("auction").str("auctionStatus") == state }
            val size = r.int("pageSize", 20)
            all.drop((r.int("currentPage", 1) - 1) * size).take(size)
        }
        // J12: ReminReq {bizId, bizType: AUCTION, status: DISABLED} turns the user's reminder off.
        route("$USER/updateUserRemind") { r ->
            val user = r.requireUser()
            val id = r.param("bizId")?.toLongOrNull() ?: throw ApiError("E0002", "参数错误")
            if (r.param("bizType") != "AUCTION") throw ApiError("E0002", "参数错误")
            r.store.records("auctions").firstOrNull { it.long("id") == id && user.str("phone") in it.strs("remindPhones") }
                ?: throw ApiError("E1005", "未找到该提醒")
            if (r.param("status") == "DISABLED") disabled(r.store).add("${user.long("id")}:$id") else disabled(r.store).remove("${user.long("id")}:$id")
            null
        }
    }
}
