// Brokers: G1 shop index, G2 the 400 numbers to dial, G3/G4 a broker's
// new houses and listings, over data/brokers.json. A broker serves the enabled listings and new
// houses of its city that fall to it by id (id modulo the number of the city's brokers), so the
// counts on the shop page and its lists agree.
package server

import com.google.gson.JsonObject

object BrokerEndpoints : Area {
    private const val SHOP = "/web-online-broker/appapi/broker/shop"

    override fun register(server: StandInServer) = with(server) {
        // G1: by id, else by imId (the internal id); E1005 when unknown.
        route("$SHOP/index") { r ->
            val b = find(r.store, r.param("id")) ?: find(r.store, r.param("imId"))
                ?: throw ApiError("E1005", "经纪人不存在")
            broker(r.store, b.long("id"))
        }
        // G2: each asked broker with its 400 number and extension (empty when it has none).
        route("/web-online-broker/appapi/broker/dial/getPhone400") { r ->
            r.param("brokerIds").orEmpty().split(',').mapNotNull { find(r.store, it.trim()) }.map { broker(r.store, it.long("id")) }
        }
        // G3: the broker's new houses.
        route("$SHOP/queryBrokerNewhousePage") { r ->
            val b = find(r.store, r.param("brokerId")) ?: throw ApiError("E1005", "经纪人不存在")
            Beans.page(newHouses(r.store, b).map { Beans.newHouse(r.store, it) }, r.int("currentPage", 1), r.int("pageSize", 20))
        }
        // G4: the broker's listings of typeEnum (SALE or RENT).
        route("$SHOP/queryBrokerRoomPage") { r ->
            val b = find(r.store, r.param("brokerId")) ?: throw ApiError("E1005", "经纪人不存在")
            val type = r.param("typeEnum")?.ifBlank { null } ?: "SALE"
            Beans.page(rooms(r.store, b, type).map { Beans.residence(r.store, it) }, r.int("currentPage", 1), r.int("pageSize", 20))
        }
    }

    private fun all(store: Store) = store.records("brokers")

    /** A seeded broker by id or internal id. */
    private fun find(store: Store, key: String?): JsonObject? = key?.takeIf { it.isNotBlank() }?.let { k ->
        all(store).firstOrNull { it.str("id") == k || it.str("internalId") == k }
    }

    /** Whether [id] falls to broker [b] among the brokers of its city. */
    private fun serves(store: Store, b: JsonObject, id: Long): Boolean {
        val mates = all(store).filter { it.str("city") == b.str("city") }.map { it.long("id") }
        return mates.isNotEmpty() && mates[(id % mates.size).toInt()] == b.long("id")
    }

    private fun rooms(store: Store, b: JsonObject, type: String) =
        store.rooms(b.str("city"), type).filter { it.str("status") == "ENABLED" && serves(store, b, it.long("id")) }

    private fun newHouses(store: Store, b: JsonObject) =
        store.newHouses(b.str("city")).filter { it.str("status") == "ENABLED" && serves(store, b, it.long("id")) }

    /** BrokerBean of the broker of [city] that [id] (a garden, listing or new house) falls to; null when the city has none. */
    fun serving(store: Store, city: String, id: Long): JsonObject? {
        val mates = all(store).filter { it.str("city") == city }
        return if (mates.isEmpty()) null else broker(store, mates[(id % mates.size).toInt()].long("id"))
    }

    /** BrokerBean of seeded broker [id] with its counts; null when unknown. */
    fun broker(store: Store, id: Long): JsonObject? = all(store).firstOrNull { it.long("id") == id }?.let { b ->
        b.deepCopy().apply {
            addProperty("saleRoomCount", rooms(store, b, "SALE").size)
            addProperty("rentRoomCount", rooms(store, b, "RENT").size)
            addProperty("newhouseCount", newHouses(store, b).size)
        }
    }
}
