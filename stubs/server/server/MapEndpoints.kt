// Map find-house (the map endpoints of the room and new-house services): the
// header city's regions, businesses, gardens and new houses whose point lies in the visible box
// (latitudeFrom..latitudeTo, longitudeFrom..longitudeTo; no box = the whole city), with numFound
// the number of listings of bizType there that pass the `param` filter; the listings of one garden
// (searchRoom); and the business outlines (getZoneScopes), squares of about 1.5 km around each
// business point.
package server

import com.google.gson.JsonObject

object MapEndpoints : Area {
    private const val ROOM_MAP = "/web-online-room/appapi/room/map"
    private const val NEWHOUSE_MAP = "/web-online-newhouse/appapi/newhouse/map"

    override fun register(server: StandInServer) = with(server) {
        route("$ROOM_MAP/region") { r -> areas(r, r.store.regions(r.city)) { rooms(r).filter { room -> regionOf(r.store, room) == it.long("id") } } }
        route("$ROOM_MAP/business") { r -> areas(r, businesses(r)) { rooms(r).filter { room -> gardenOf(r.store, room)?.long("businessId") == it.long("id") } } }
        route("$ROOM_MAP/searchGarden") { r ->
            val rooms = rooms(r)
            val gardens = r.store.gardens(r.city).filter { inBox(r, it) }
                .filter { g -> rooms.any { it.long("gardenId") == g.long("id") } }
            json("numFound" to rooms.count { room -> gardens.any { it.long("id") == room.long("gardenId") } },
                "gardenModels" to gardens.map { Beans.garden(r.store, it) })
        }
        route("$ROOM_MAP/searchRoom") { r ->
            val p = ListParam(r.param("param"))
            val gardenId = r.param("gardenId")?.toLongOrNull()
            val found = rooms(r).filter { gardenId == null || it.long("gardenId") == gardenId }
            json("records" to Beans.page(found.map { Beans.residence(r.store, it) }, p.page, r.int("pageSize", 10)))
        }
        route("$ROOM_MAP/getZoneScopes") { r ->
            r.store.regions(r.city).map { region ->
                json("name" to region.str("name"), "latitude" to region.dbl("latitude"), "longitude" to region.dbl("longitude"),
                    "businessList" to region.list("businesses").map { b ->
                        json("name" to b.str("name"), "latitude" to b.dbl("latitude"), "longitude" to b.dbl("longitude"),
                            "scopes" to square(b.dbl("latitude"), b.dbl("longitude")))
                    })
            }
        }
        route("$NEWHOUSE_MAP/region") { r -> areas(r, r.store.regions(r.city)) { newHouses(r).filter { n -> r.store.business(n.long("businessId"))?.first?.long("id") == it.long("id") } } }
        route("$NEWHOUSE_MAP/business") { r -> areas(r, businesses(r)) { newHouses(r).filter { n -> n.long("businessId") == it.long("id") } } }
        route("$NEWHOUSE_MAP/searchNewHouse") { r ->
            newHouses(r).filter { inBox(r, it) }.map { Beans.newHouse(r.store, it).getAsJsonObject("model") }
        }
    }

    private fun businesses(r: Request) = r.store.regions(r.city).flatMap { it.list("businesses") }

    /** Areas in the box that hold at least one listing, each with its point; numFound counts their listings. */
    private fun areas(r: Request, all: List<JsonObject>, listings: (JsonObject) -> List<JsonObject>): JsonObject {
        val shown = all.filter { inBox(r, it) }.map { it to listings(it).size }.filter { it.second > 0 }
        return json("numFound" to shown.sumOf { it.second },
            "models" to shown.map { (a, _) -> json("id" to a.long("id"), "name" to a.str("name"), "latitude" to a.dbl("latitude"), "longitude" to a.dbl("longitude")) })
    }

    /** The header city's enabled rooms of bizType that pass `param`. */
    private fun rooms(r: Request): List<JsonObject> {
        val p = ListParam(r.param("param"))
        return r.store.rooms(r.city, r.param("bizType") ?: "SALE")
            .filter { it.str("status") == "ENABLED" && ResidenceEndpoints.matches(r.store, p, it) }
    }

    private fun newHouses(r: Request): List<JsonObject> {
        val p = ListParam(r.param("param"))
        return r.store.newHouses(r.city).filter { n -> p.priceOk(n.dbl("minTotalPrice") / 10000) && p.bedroomsOk(n.get("bedrooms")?.asJsonArray?.map { it.asInt }.orEmpty()) }
    }

    private fun gardenOf(store: Store, room: JsonObject) = store.garden(room.long("gardenId"))
    private fun regionOf(store: Store, room: JsonObject) = gardenOf(store, room)?.let { store.business(it.long("businessId"))?.first?.long("id") }

    private fun inBox(r: Request, o: JsonObject): Boolean {
        val latFrom = r.param("latitudeFrom")?.toDoubleOrNull() ?: return true
        val latTo = r.param("latitudeTo")?.toDoubleOrNull() ?: return true
        val lngFrom = r.param("longitudeFrom")?.toDoubleOrNull() ?: return true
        val lngTo = r.param("longitudeTo")?.toDoubleOrNull() ?: return true
        return o.dbl("latitude") in minOf(latFrom, latTo)..maxOf(latFrom, latTo) && o.dbl("longitude") in minOf(lngFrom, lngTo)..maxOf(lngFrom, lngTo)
    }

    private fun square(lat: Double, lng: Double): List<JsonObject> {
        val d = 0.0075
        return listOf(lat + d to lng - d, lat + d to lng + d, lat - d to lng + d, lat - d to lng - d)
            .map { (a, b) -> json("latitude" to a, "longitude" to b) }
    }
}
