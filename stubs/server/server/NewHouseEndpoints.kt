// New houses (notes/backend.md section E). For now the list (E2), which the new-house home shows.
package server

import com.google.gson.JsonObject

object NewHouseEndpoints : Area {
    private const val INDEX = "/web-online-newhouse/appapi/newhouse/index"

    override fun register(server: StandInServer) = with(server) {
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
            val found = all.filter { matches(r.store, p, it, vocabulary) }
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
}
