// Reservations to view a house (预约看房, E21-E25 and F21, F23-F26): the visit
// times offered for the coming week, booking a new house or a sale/rent listing, the user's
// reservations of each kind (newest first) and cancelling one. A reservation is held per user
// while the stand-in runs: {id, userId, bizType, newhouseId | roomId, appointmentDate,
// appointmentTimeType, timeText, brokerId, remark, userName, status, createTime}.
package server

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList

object ReserveEndpoints : Area {
    private const val LOOK = "/web-online-newhouse/appapi/newhouse/appointmentLook"
    private const val ROOM = "/web-online-room/appapi/room"
    private val statusDesc = mapOf("UNLOOKED" to "待看房", "LOOKED" to "已看房", "CANCEL" to "已取消", "CLOSE" to "已关闭")
    private val slots = listOf("AM" to "上午", "PM" to "下午", "NIGHT" to "晚上")
    private val weekdays = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")

    fun rows(store: Store) = store.table("reservations") { CopyOnWriteArrayList<JsonObject>() }

    /** The next 7 days from tomorrow: value yyyy-MM-dd, date "12月18日", label the weekday. */
    private fun days(): List<JsonObject> = (1L..7L).map { LocalDate.now().plusDays(it) }.map { d ->
        val label = if (d == LocalDate.now().plusDays(1)) "明天" else weekdays[d.dayOfWeek.value - 1]
        json("value" to d.toString(), "status" to "YES", "type" to "DATE", "label" to label,
            "date" to "${d.monthValue}月${d.dayOfMonth}日", "desc" to label, "name" to d.toString())
    }

    /** A listing's times: first "as soon as possible" (no slots), then each day with its time slots. */
    private fun roomTimes(): List<JsonObject> = listOf(json("value" to "ASAP", "status" to "YES", "type" to "ASAP", "name" to "尽快看房", "desc" to "")) +
        days().map { d -> d.deepCopy().apply { add("children", StandInServer.gson.toJsonTree(slots.map { (v, l) ->
            json("value" to v, "status" to "YES", "type" to "TIME", "label" to l) })) } }

    /** The text of a picked time, from the offered times: "12月18日 明天", "12月18日 下午" or "尽快看房". */
    private fun timeText(times: List<JsonObject>, date: String?, type: String?): String {
        val day = times.firstOrNull { it.str("value") == type || it.str("date") == date || it.str("name") == date }
            ?: throw ApiError("E0001", "请选择看房时间")
        val slot = day.list("children").firstOrNull { it.str("value") == type }
        return listOf(day.str("date").ifEmpty { day.str("name") }, slot?.str("label") ?: day.str("label")).filter { it.isNotEmpty() }.joinToString(" ")
    }

    private fun mine(r: Request, bizTypes: Set<String>): List<JsonObject> {
        val user = r.requireUser().long("id")
        return rows(r.store).filter { it.long("userId") == user && it.str("bizType") in bizTypes }.sortedByDescending { it.long("id") }
    }

    private fun add(r: Request, row: JsonObject) {
        val user = r.requireUser()
        if (r.param("userName").isNullOrBlank()) throw ApiError("E0001", "请输入您的称呼")
        row.addProperty("id", r.store.nextId())
        row.addProperty("userId", user.long("id"))
        listOf("appointmentDate", "appointmentTimeType", "remark", "userName").forEach { k -> r.param(k)?.let { row.addProperty(k, it) } }
        row.addProperty("brokerId", r.param("brokerId")?.toLongOrNull() ?: 0)
        row.addProperty("status", "UNLOOKED")
        row.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
        rows(r.store).add(row)
    }

    private fun cancel(r: Request, bizTypes: Set<String>) {
        val id = r.param("id")?.toLongOrNull() ?: 0
        val row = mine(r, bizTypes).firstOrNull { it.long("id") == id } ?: throw ApiError("E0001", "预约不存在")
        if (row.str("status") != "UNLOOKED") throw ApiError("E0001", "该预约无法取消")
        row.addProperty("status", "CANCEL")
    }

    private fun active(r: Request, bizTypes: Set<String>, key: String, id: Long) =
        if (mine(r, bizTypes).any { it.long(key) == id && it.str("status") == "UNLOOKED" }) "YES" else "NO"

    private fun newHouseBean(store: Store, row: JsonObject): JsonObject? {
        val n = store.newHouse(row.long("newhouseId")) ?: return null
        val place = store.business(n.long("businessId"))
        return json(
            "id" to row.long("id"), "newhouseId" to n.long("id"), "city" to n.str("city"), "appointmentDate" to row.str("appointmentDate"),
            "appointmentTimeType" to row.str("appointmentTimeType"), "status" to row.str("status"),
            "statusDesc" to statusDesc[row.str("status")], "displayTime" to row.str("timeText"),
            "model" to json(
                "id" to n.long("id").toString(), "name" to n.str("name"), "city" to n.str("city"), "cityDesc" to store.city(n.str("city"))?.str("desc"),
                "regionName" to place?.first?.str("name"), "businessName" to place?.second?.str("name"), "avgPrice" to n.dbl("avgPrice"),
                "decoration" to n.str("decoration"), "propertyTypeSubUses" to n.strs("propertyTypes"), "pictureUrl" to n.str("pictureUrl"),
                "hasVideo" to n.bool("hasVideo"), "status" to n.str("status"),
            ),
        )
    }

    private fun roomBean(store: Store, row: JsonObject): JsonObject? {
        val room = store.room(row.long("roomId")) ?: return null
        val garden = store.garden(room.long("gardenId"))
        val place = garden?.let { store.business(it.long("businessId")) }
        val broker = store.records("brokers").firstOrNull { it.long("id") == row.long("brokerId") }
        return json(
            "id" to row.long("id"), "roomId" to room.long("id"), "bizType" to room.str("bizType"), "city" to room.str("city"),
            "appointmentDate" to row.str("appointmentDate"), "appointmentTimeType" to row.str("appointmentTimeType"),
            "status" to row.str("status"), "statusDesc" to statusDesc[row.str("status")], "remark" to row.str("remark"),
            "timeLabel" to "预约时间", "timeDesc" to row.str("timeText"),
            "brokerName" to broker?.str("name"), "brokerPictureUrl" to broker?.str("pictureUrl"), "isDefaultBroker" to if (broker == null) "YES" else "NO",
            "model" to json(
                "id" to room.long("id").toString(), "roomTitle" to room.str("title"), "roomPicUrl" to room.str("pictureUrl"),
                "roomStatus" to room.str("status"), "hasVr" to room.bool("hasVr"), "area" to room.dbl("buildingArea"),
                "houseType" to "${room.int("bedRoom")}室${room.int("livingRoom")}厅", "floor" to room.int("floor").toString(),
                "gardenName" to garden?.str("name"), "regionName" to place?.first?.str("name"), "businessName" to place?.second?.str("name"),
                "price" to if (room.str("bizType") == "SALE") room.dbl("price") / 10000 else room.dbl("price"),
                "city" to room.str("city"), "cityDesc" to store.city(room.str("city"))?.str("desc"),
            ),
        )
    }

    override fun register(server: StandInServer) = with(server) {
        val newHouse = setOf("NEWHOUSE")
        val listing = setOf("SALE", "RENT")
        // E25 (the app calls it without the service prefix).
        route("/appapi/newhouse/appointmentLook/getAppointmentLookTime") { _ -> days() }
        route("$LOOK/existAppointmentLook") { r -> active(r, newHouse, "newhouseId", r.param("newhouseId")?.toLongOrNull() ?: 0) }
        route("$LOOK/addAppointmentLook") { r ->
            val n = r.store.newHouse(r.param("newhouseId")?.toLongOrNull() ?: 0) ?: throw ApiError("E1005", "楼盘不存在")
            if (active(r, newHouse, "newhouseId", n.long("id")) == "YES") throw ApiError("E0001", "您已预约该楼盘")
            add(r, json("bizType" to "NEWHOUSE", "newhouseId" to n.long("id"),
                "timeText" to timeText(days(), r.param("appointmentDate"), r.param("appointmentTimeType"))))
            null
        }
        route("$LOOK/queryAppointmentLookPage") { r ->
            Beans.page(mine(r, newHouse).mapNotNull { newHouseBean(r.store, it) }, r.int("currentPage", 1), r.int("pageSize", 20))
        }
        route("$LOOK/cancelAppointmentLookById") { r -> cancel(r, newHouse); null }

        route("$ROOM/getAppointmentLookRoomTime") { _ -> roomTimes() }
        route("$ROOM/isExistAppointmentLookRoom") { r -> active(r, listing, "roomId", r.param("roomId")?.toLongOrNull() ?: 0) }
        route("$ROOM/addAppointmentLookRoom") { r ->
            val room = r.store.room(r.param("roomId")?.toLongOrNull() ?: 0) ?: throw ApiError("E1005", "房源不存在")
            if (active(r, listing, "roomId", room.long("id")) == "YES") throw ApiError("E0001", "您已预约该房源")
            add(r, json("bizType" to room.str("bizType"), "roomId" to room.long("id"),
                "timeText" to timeText(roomTimes(), r.param("appointmentDate"), r.param("appointmentTimeType"))))
            null
        }
        route("$ROOM/queryAppointmentLookRoomPage") { r ->
            Beans.page(mine(r, listing).mapNotNull { roomBean(r.store, it) }, r.int("currentPage", 1), r.int("pageSize", 20))
        }
        route("$ROOM/cancelAppointment") { r -> cancel(r, listing); null }
    }
}
