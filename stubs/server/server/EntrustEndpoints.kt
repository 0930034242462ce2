// Entrusts (委托卖房/出租) of the logged-in user (L1-L7, D13-D15): the seeded entrusts
// of the user's phone (data/entrusts.json) and those the user submitted, as EntrustBean, newest
// first; submitting one (a room of the entrust dictionary, data/entrustdic.json), its detail,
// cancelling it, asking for a new price and the price changes, and the broker of an entrust.
package server

import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList

object EntrustEndpoints : Area {
    private const val ENTRUST = "/web-online-user/appapi/user/center/entrust"
    private const val DIC = "/web-online-garden/appapi/garden/dic"
    private val statusDesc = mapOf("ENABLED" to "已提交", "VALID" to "委托有效", "USER_DISABLED" to "已取消委托", "TO_TRADE" to "已成交")
    private val time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

    /** Entrusts submitted here: the same fields as data/entrusts.json plus userId. */
    fun added(store: Store) = store.table("entrusts") { CopyOnWriteArrayList<JsonObject>() }

    /** Price changes asked for: entrustId, adjustPrice and differencePrice (yuan), createTime, brokerId. */
    private fun adjusts(store: Store) = store.table("entrustAdjusts") { CopyOnWriteArrayList<JsonObject>() }

    /** The user's entrust rows, newest first. */
    fun mine(r: Request): List<JsonObject> {
        val user = r.requireUser()
        return added(r.store).filter { it.long("userId") == user.long("id") }.reversed() +
            r.store.records("entrusts").filter { it.str("userPhone") == user.str("phone") }
    }

    /** One of the user's entrust rows; E0001 when the user has none with [id]. */
    private fun mineById(r: Request, id: Long?): JsonObject =
        mine(r).firstOrNull { it.long("id") == id } ?: throw ApiError("E0001", "委托不存在")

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
            "internalBuildingId" to e.str("internalBuildingId"), "internalUnitId" to e.str("internalUnitId"),
            "internalRoomId" to e.str("internalRoomId"),
            "roomNumber" to e.str("roomNumber"), "userName" to e.str("userName"), "phoneDesc" to UserEndpoints.mask(e.str("userPhone")),
            "status" to e.str("status"), "statusDesc" to statusDesc[e.str("status")], "createTimeDesc" to e.str("createTime"),
            "pictureUrl" to garden?.str("pictureUrl"),
        )
    }

    /** The entrust dictionary's buildings of a garden (by internal id). */
    private fun buildings(store: Store, gardenInternalId: String?): List<JsonObject> =
        store.file("entrustdic").asJsonObject.getAsJsonArray(gardenInternalId.orEmpty())?.map { it.asJsonObject }.orEmpty()

    private fun allBuildings(store: Store) = store.file("entrustdic").asJsonObject.entrySet().flatMap { (_, v) -> v.asJsonArray.map { it.asJsonObject } }

    private fun units(store: Store, buildingId: String?) = allBuildings(store).firstOrNull { it.str("id") == buildingId }?.list("units").orEmpty()

    /** Whether a room is held by an entrust that is not cancelled. */
    private fun entrusted(store: Store, roomId: String): Boolean =
        (added(store) + store.records("entrusts")).any { it.str("internalRoomId") == roomId && it.str("status") != "USER_DISABLED" }

    override fun register(server: StandInServer) = with(server) {
        // L6
        route("$ENTRUST/queryEntrustPage") { r ->
            Beans.page(mine(r).map { bean(r.store, it) }, r.int("currentPage", 1), r.int("pageSize", 10))
        }
        // L3
        route("$ENTRUST/selectEntrustDetailById") { r -> bean(r.store, mineById(r, r.param("id")?.toLongOrNull())) }
        // L2: the owner stops the entrust.
        route("$ENTRUST/updateEntrust") { r ->
            val e = mineById(r, r.param("id")?.toLongOrNull())
            if (e.str("status") == "USER_DISABLED") throw ApiError("E0001", "委托已取消")
            e.addProperty("status", "USER_DISABLED")
            null
        }
        // L4: a new price, in 万 for a sale and 元/月 for a rent; kept in yuan with the change.
        route("$ENTRUST/applyAdjustPrice") { r ->
            val e = mineById(r, r.param("entrustId")?.toLongOrNull())
            if (e.str("status") != "VALID") throw ApiError("E0001", "当前委托不可调价")
            val asked = r.param("price")?.toLongOrNull()?.takeIf { it > 0 } ?: throw ApiError("E0002", "价格不正确")
            val yuan = if (e.str("entrustType") == "RENT_ENTRUST") asked.toDouble() else asked * 10000.0
            val broker = BrokerEndpoints.serving(r.store, r.store.garden(e.long("gardenId"))?.str("city") ?: r.city, e.long("id"))
            adjusts(r.store) += json(
                "entrustId" to e.long("id"), "adjustPrice" to yuan, "differencePrice" to yuan - e.dbl("expectedPrice"),
                "createTime" to LocalDateTime.now().format(time), "brokerId" to broker?.long("id"),
            )
            e.addProperty("expectedPrice", yuan)
            bean(r.store, e)
        }
        // L5: the entrust's price changes, newest first.
        route("$ENTRUST/queryAdjustPriceList") { r ->
            val e = mineById(r, r.param("entrustId")?.toLongOrNull())
            adjusts(r.store).filter { it.long("entrustId") == e.long("id") }.reversed().map { a ->
                json(
                    "createTime" to a.str("createTime"), "adjustPrice" to a.dbl("adjustPrice"), "differencePrice" to a.dbl("differencePrice"),
                    "broker" to a.get("brokerId")?.let { BrokerEndpoints.broker(r.store, a.long("brokerId")) },
                )
            }
        }
        // L7: the broker of the entrust's city that the entrust falls to (null when the city has none).
        route("$ENTRUST/getBrokerBySceneCode") { r ->
            val e = mineById(r, r.param("onlineEntrustId")?.toLongOrNull())
            BrokerEndpoints.serving(r.store, r.store.garden(e.long("gardenId"))?.str("city") ?: r.city, e.long("id"))
        }
        // L1: a room of the dictionary for sale or rent; E5015 when it is already entrusted, E5004
        // when the contact phone's code is wrong.
        route("$ENTRUST/insertEntrust") { r ->
            val user = r.requireUser()
            val type = r.param("entrustType")?.takeIf { it == "SALE_ENTRUST" || it == "RENT_ENTRUST" } ?: throw ApiError("E5004", "委托类型不正确")
            val garden = r.store.records("gardens").firstOrNull { it.str("internalId") == r.param("internalGardenId") }
                ?: throw ApiError("E5004", "请选择小区")
            val building = buildings(r.store, garden.str("internalId")).firstOrNull { it.str("id") == r.param("internalBuildingId") }
                ?: throw ApiError("E5004", "请选择楼栋")
            val unit = building.list("units").firstOrNull { it.str("id") == r.param("internalUnitId") } ?: throw ApiError("E5004", "请选择单元")
            val room = unit.list("rooms").firstOrNull { it.str("id") == r.param("internalRoomId") } ?: throw ApiError("E5004", "请选择房号")
            val phone = r.param("userPhone")?.takeIf { it.isNotBlank() }
            if (phone != null) {
                if (r.param("phoneCode").isNullOrEmpty() || r.store.smsCodes[phone] != r.param("phoneCode")) throw ApiError("E5004", "验证码错误")
                r.store.smsCodes.remove(phone)
            }
            if (entrusted(r.store, room.str("id"))) throw ApiError("E5015", "当前房源正在委托中")
            val price = r.param("expectedPrice")?.toDoubleOrNull()?.takeIf { it > 0 } ?: throw ApiError("E5004", "请填写价格")
            added(r.store) += json(
                "id" to r.store.nextId(), "userId" to user.long("id"), "userPhone" to (phone ?: user.str("phone")),
                "gardenId" to garden.long("id"), "entrustType" to type,
                "bedRoom" to (r.param("bedRoom")?.toIntOrNull() ?: 0), "livingRoom" to (r.param("livingRoom")?.toIntOrNull() ?: 0),
                "kitchen" to (r.param("kitchen")?.toIntOrNull() ?: 0), "bathRoom" to (r.param("bathRoom")?.toIntOrNull() ?: 0),
                "houseArea" to (r.param("houseArea")?.toDoubleOrNull() ?: room.dbl("buildingArea")),
                "expectedPrice" to if (type == "RENT_ENTRUST") price else price * 10000,
                "buildingName" to building.str("name"), "unitName" to unit.str("name"), "roomNumber" to room.str("name"),
                "internalBuildingId" to building.str("id"), "internalUnitId" to unit.str("id"), "internalRoomId" to room.str("id"),
                "userName" to r.param("userName"), "status" to "ENABLED", "createTime" to LocalDateTime.now().format(time).take(10),
            )
            null
        }
        // D13-D15: the entrust dictionary; a room already entrusted can't be opened again.
        route("$DIC/buildingSearch") { r ->
            buildings(r.store, r.param("gardenInternalId")).map { b ->
                json("id" to b.str("id"), "name" to b.str("name"), "isSingle" to b.str("isSingle"),
                    "singleUnitId" to if (b.str("isSingle") == "YES") b.list("units").firstOrNull()?.str("id") else null)
            }
        }
        route("$DIC/unitSearch") { r -> units(r.store, r.param("buildingInternalId")).map { json("id" to it.str("id"), "name" to it.str("name")) } }
        route("$DIC/roomSearch") { r ->
            if (r.param("ticket").isNullOrBlank()) throw ApiError("E0002", "请先完成验证")
            val unit = units(r.store, r.param("buildingInternalId")).firstOrNull { it.str("id") == r.param("unitInternalId") }
            unit?.list("rooms").orEmpty().map { room ->
                room.deepCopy().apply { addProperty("status", if (entrusted(r.store, room.str("id"))) "ENTRUSTED" else "CAN_OPEN") }
            }
        }
    }
}
