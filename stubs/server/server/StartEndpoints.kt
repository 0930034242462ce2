// The app's start and home tab: device registration, stat events, cities, app config, home index,
// update check, ads and module switches (A1-A7, A10, A11, A13, B1-B3, B6).
package server

import com.google.gson.JsonObject

object StartEndpoints : Area {
    private const val EXPAND = "/web-online-expand/appapi/expand"

    override fun register(server: StandInServer) = with(server) {
        // A10: MoniBean for the device; the channel comes from utmStore.
        route("$EXPAND/common/updateDevice") { r ->
            val clientId = r.param("clientId") ?: r.clientId
            val channel = r.param("utmStore").orEmpty()
            val known = r.store.devices[clientId]
            val device = json(
                "monitorId" to (known?.str("monitorId") ?: "M${r.store.nextId()}"), "clientId" to clientId, "channel" to channel,
                "first" to r.bool("first"), "os" to r.param("os"), "osVersion" to r.param("osVersion"),
                "deviceModel" to r.param("deviceModel"), "deviceBrand" to r.param("deviceBrand"), "oaid" to r.param("oaid"),
            )
            r.store.devices[clientId] = device
            val channelName = r.store.config.getAsJsonObject("channels").get(channel)?.asString ?: channel
            json(
                "monitorId" to device.str("monitorId"),
                "track" to StandInServer.gson.toJson(json("monitorId" to device.str("monitorId"), "utmStore" to channel, "first" to r.bool("first"))),
                "session" to json("source" to channel.ifBlank { "ORGANIC" }, "maxAge" to r.store.config.getAsJsonObject("session").int("maxAge")),
                "channelId" to channel, "channelName" to channelName,
            )
        }
        // A11: the stat URL of env.properties; the app ignores the body.
        route("/stat/event") { r ->
            r.store.events += json("kind" to "stat", "clientId" to r.param("clientId"), "query" to r.query)
            null
        }
        // A13
        route("$EXPAND/common/updateAdvertise") { r ->
            r.store.events += json("kind" to "advertise", "clientId" to r.clientId, "eventType" to r.param("eventType"), "oaid" to r.param("oaid"))
            null
        }
        // A1: open cities grouped by letter.
        route("$EXPAND/common/city/alphabetCityList") { r ->
            val groups = openCities(r).groupBy { it.str("letter") }.toSortedMap()
            json("cities" to groups.map { (letter, items) -> json("name" to letter, "value" to items.map(Beans::cityItem)) })
        }
        // A2: keyword on desc, code or pinyin.
        route("$EXPAND/common/city/suggestCityList") { r ->
            val kw = r.param("keyword").orEmpty().trim()
            openCities(r).filter { c -> listOf("desc", "name", "simplePinyin").any { c.str(it).contains(kw, ignoreCase = true) } }
                .map(Beans::cityItem)
        }
        // A3
        route("$EXPAND/common/appConfig/query") { r -> r.store.config.getAsJsonObject("appConfig") }
        // A4: the home of the header city.
        route("$EXPAND/app/index") { r ->
            val city = r.openCity()
            val code = city.str("name")
            val rooms = r.store.rooms(code, "SALE").filter { it.str("status") == "ENABLED" }
                .sortedWith(compareByDescending<JsonObject> { "t26" in it.strs("tags") }.thenByDescending { it.str("listingTime") })
            homeMenus(r, city, "INDEX").apply {
                add("roomModels", StandInServer.gson.toJsonTree(rooms.take(6).map { Beans.residence(r.store, it) }))
                add("newHouseModels", StandInServer.gson.toJsonTree(newHousesOf(r, code).take(4)))
            }
        }
        // A5: the new-house home.
        route("$EXPAND/app/index/newhouseIndex") { r ->
            val city = r.openCity()
            homeMenus(r, city, "NEWHOUSE").apply {
                add("newHouseModels", StandInServer.gson.toJsonTree(newHousesOf(r, city.str("name")).take(6)))
            }
        }
        // A6
        route("$EXPAND/app/index/queryGardenSwitch") { r -> r.store.city(r.city)?.bool("gardenSwitch") ?: false }
        // A7: an update only when X-BUILD is below the seeded latest build.
        route("$EXPAND/common/checkAppUpdate") { r ->
            val latest = r.store.config.getAsJsonObject("update")
            val build = r.headers["x-build"]?.trim()?.toIntOrNull()
            if (build == null || build >= latest.int("build")) {
                json("update" to false, "forcedUpdate" to false, "number" to latest.str("number"))
            } else {
                latest.without("build", "minBuild").apply {
                    addProperty("update", true)
                    addProperty("forcedUpdate", build < latest.int("minBuild"))
                }
            }
        }
        // B1: ads by type, page and city (an ad with no cities shows everywhere).
        route("$EXPAND/recommend/list") { r ->
            r.store.config.getAsJsonArray("ads").map { it.asJsonObject }
                .filter { it.str("type") == r.param("type") && it.str("appPage") == r.param("appPage") && inCity(it, r.city) }
                .map { it.without("type", "appPage", "cities") }
        }
        // B2: "YES" when the module is open in the city (the city param, else the header city).
        route("$EXPAND/common/getBizModuleShowStatus") { r ->
            val code = r.param("paramCode") ?: throw ApiError("E0002", "paramCode不能为空")
            val city = r.store.city(r.param("city")?.takeIf { it.isNotBlank() } ?: r.city)
            if (city != null && code in city.strs("modules")) "YES" else "NO"
        }
        // B3: an ad click.
        route("$EXPAND/recommend/insertInteraction") { r ->
            r.store.events += json("kind" to "interaction", "clientId" to r.clientId, "entityId" to r.param("entityId"), "type" to r.param("type"))
            null
        }
        // B6: referral blocks of a page type in the header city.
        route("$EXPAND/drainageInlet/getConfig") { r ->
            val bizId = r.param("bizId")?.takeIf { it.isNotBlank() }
            r.store.config.getAsJsonArray("drainage").map { it.asJsonObject }
                .filter { r.param("pageType") in it.strs("pageTypes") && inCity(it, r.city) }
                .map { d ->
                    d.without("pageTypes", "cities").apply {
                        if (bizId != null && d.str("jumpUrl").isNotEmpty()) addProperty("jumpUrl", d.str("jumpUrl") + "?bizId=" + bizId)
                    }
                }
        }
    }

    private fun openCities(r: Request) = r.store.cities.filter { r.bool("includeRentClub") || !it.bool("openOnlyRentClub") }

    private fun inCity(o: JsonObject, city: String) = o.strs("cities").let { it.isEmpty() || city in it }

    private fun newHousesOf(r: Request, city: String) = r.store.newHouses(city).filter { it.str("status") == "ENABLED" }
        .sortedByDescending { it.bool("isFocus") }.map { Beans.newHouse(r.store, it) }

    /** HomeBean menus of a menu set: rows or a flat list; an entry tied to a module shows only where it is open. */
    private fun homeMenus(r: Request, city: JsonObject, set: String): JsonObject {
        val menuSet = r.store.config.getAsJsonObject("menuSets").getAsJsonObject(set)
        fun row(name: String) = menuSet.list(name).takeIf { menuSet.has(name) }?.map { m ->
            json("name" to m.str("name"), "desc" to m.str("desc"), "url" to m.str("url"),
                "show" to (m.str("module").isEmpty() || m.str("module") in city.strs("modules")))
        }
        val rows = json("firstRow" to row("firstRow"), "secondRow" to row("secondRow"))
        return json("menus" to row("menus"), "menusMap" to rows.takeIf { it.size() > 0 })
    }
}
