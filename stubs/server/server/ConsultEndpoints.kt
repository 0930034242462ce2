// The rent-price consultation of the rent detail (B4, B5): a rent room flagged
// consultPrice (data/rooms.json) offers "咨询最低租金". B4 answers the logged-in user's phone, which
// the app shows for confirmation; B5 stores the user's request for that room (a broker clue), per
// user while the stand-in runs. Both need a login.
package server

import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.util.concurrent.CopyOnWriteArrayList

object ConsultEndpoints : Area {
    private const val CLUE = "/web-online-expand/appapi/expand/broker/clue"

    /** The stored consultations: userId, phone, roomId, time. */
    fun consults(store: Store) = store.table("rentConsults") { CopyOnWriteArrayList<JsonObject>() }

    override fun register(server: StandInServer) = with(server) {
        // B4: the phone the broker will call back on.
        route("$CLUE/consultPriceConfirm") { r -> r.requireUser().str("phone") }
        // B5: a consultation of a rent room that offers it; asking again for the same room keeps one.
        route("$CLUE/consultPriceSubmit") { r ->
            val user = r.requireUser()
            val room = r.param("roomId")?.toLongOrNull()?.let { r.store.room(it) }
                ?.takeIf { it.str("bizType") == "RENT" && it.get("consultPrice")?.asBoolean == true }
                ?: throw ApiError("E1005", "该房源不支持咨询租金")
            val list = consults(r.store)
            if (list.none { it.long("userId") == user.long("id") && it.long("roomId") == room.long("id") }) {
                list += json("userId" to user.long("id"), "phone" to user.str("phone"), "roomId" to room.long("id"), "time" to LocalDateTime.now().toString())
            }
            null
        }
    }
}
