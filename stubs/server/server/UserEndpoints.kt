// SMS-code login: send a code, log in with it (creating the user on first login), check the
// session, log out (I1-I4).
package server

import com.google.gson.JsonObject
import java.util.UUID
import kotlin.random.Random

object UserEndpoints : Area {
    private const val CENTER = "/web-online-user/appapi/user/center"

    override fun register(server: StandInServer) = with(server) {
        // I4: stores a fresh 6-digit code for the phone and returns it (dev builds autofill it).
        route("/web-online-expand/appapi/expand/common/sms/doSend") { r ->
            val phone = validPhone(r.param("phone"))
            val code = Random.nextInt(0, 1_000_000).toString().padStart(6, '0')
            r.store.smsCodes[phone] = code
            code
        }
        // I1: LoginReq; only SMS login is served (one-key login is not available here).
        route("$CENTER/login") { r ->
            val type = r.param("loginTypeEnum") ?: "SMS"
            if (type != "SMS") throw ApiError("E0004", "暂不支持该登录方式，请使用验证码登录")
            val phone = validPhone(r.param("phone"))
            val code = r.param("phoneCode").orEmpty()
            if (code.isEmpty() || r.store.smsCodes[phone] != code) throw ApiError("E0003", "验证码错误")
            r.store.smsCodes.remove(phone)
            val known = r.store.userByPhone(phone)
            val user = known ?: r.store.nextId().let { id ->
                json(
                    "id" to id, "phone" to phone, "name" to "用户${phone.takeLast(4)}", "phoneDesc" to mask(phone),
                    "pictureUrl" to "", "broker" to false, "registerModule" to r.param("registerModule"),
                ).also { r.store.users[id] = it }
            }
            val token = UUID.randomUUID().toString().replace("-", "")
            r.store.tokens[token] = user.long("id")
            Beans.userInfo(user, token, isNewUser = known == null)
        }
        // I2: drops the token, whoever holds it.
        route("$CENTER/logout") { r ->
            r.store.tokens.remove(r.token)
            null
        }
        // I8: whether the phone may log in; an account removed while the stand-in runs is still being wiped.
        route("$CENTER/checkAccountRemove") { r ->
            val phone = validPhone(r.param("phone"))
            if (phone in removedPhones(r.store)) {
                throw ApiError("E0001", "该账号正在注销中")
            }
            true
        }
        // I5: the fields the app sets (name or pictureUrl) on the logged-in user.
        route("$CENTER/updateUser") { r ->
            val user = r.requireUser()
            r.param("name")?.takeIf { it.isNotBlank() }?.let { user.addProperty("name", it) }
            r.param("pictureUrl")?.takeIf { it.isNotBlank() }?.let { user.addProperty("pictureUrl", it) }
            if (r.param("phoneForm") != null || r.bool("updatePhone")) user.addProperty("sensitiveTime", System.currentTimeMillis())
            null
        }
        // I6: an uploaded picture (the multipart part "file") is kept at a fresh address under the
        // stand-in's host, which serves it back.
        route("/web-online-expand/appapi/expand/common/picture/upload") { r ->
            r.requireUser()
            val bytes = filePart(r) ?: throw ApiError("E0002", "请选择图片")
            val path = "/picture/${r.store.nextId()}.jpg"
            objects[path] = bytes
            json("url" to "http://${r.headers["host"].orEmpty()}$path")
        }
        // The push registration id of the device, with the user when one is logged in.
        route("$CENTER/registerJiguangPush") { r ->
            val id = r.param("jpushRegisterId")?.takeIf { it.isNotBlank() } ?: throw ApiError("E0002", "参数错误")
            r.store.table("pushIds") { java.util.concurrent.ConcurrentHashMap<String, JsonObject>() }[r.clientId] =
                json("jpushRegisterId" to id, "userId" to r.user?.long("id"))
            null
        }
        // An app opened from an invitation link: kept with the other reports.
        route("/web-online-user/appapi/user/openAppReport") { r ->
            r.store.events += json("kind" to "openApp", "clientId" to r.clientId, "invitationId" to r.param("invitationId"), "city" to r.city)
            null
        }
        // I10: deleting the account is blocked (E0001 + the date) within 7 days of a sensitive
        // operation (a phone change).
        route("$CENTER/checkAccount") { r ->
            val user = r.requireUser()
            val last = user.long("sensitiveTime")
            if (last > 0 && System.currentTimeMillis() - last < 7L * 24 * 3600 * 1000) {
                throw ApiError("E0001", java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(last)))
            }
            null
        }
        // I9: with a CHECK code sent to the account's own phone, removes the user and its sessions.
        route("$CENTER/removeAccount") { r ->
            val user = r.requireUser()
            val phone = validPhone(r.param("phone"))
            if (phone != user.str("phone")) throw ApiError("E0002", "请输入本账号的手机号")
            if (r.param("phoneCode").isNullOrEmpty() || r.store.smsCodes[phone] != r.param("phoneCode")) throw ApiError("E0003", "验证码错误")
            r.store.smsCodes.remove(phone)
            removedPhones(r.store).add(phone)
            r.store.users.remove(user.long("id"))
            r.store.tokens.values.removeIf { it == user.long("id") }
            null
        }
        // I11: the user's number code (fixed on first ask) and the exclusive broker: one of the
        // enabled brokers of the user's city, picked by the user id.
        route("/web-online-user/appapi/user/getNumberCodeAndBroker") { r ->
            val user = r.requireUser()
            if (user.str("numberCode").isEmpty()) {
                user.addProperty("numberCode", (10_000_000 + user.long("id") * 7919 % 90_000_000).toString())
            }
            val brokers = r.store.records("brokers").filter { it.str("status") == "ENABLED" && it.str("city") == r.city }
            val broker = brokers.takeIf { it.isNotEmpty() }?.get((user.long("id") % brokers.size).toInt())
            json("numberCode" to user.str("numberCode"), "broker" to broker)
        }
        // I3: the user of a valid token, else null (the app then logs out locally).
        route("$CENTER/checkLogin") { r -> r.user?.let { Beans.userInfo(it, r.token, isNewUser = false) } }
    }

    private fun removedPhones(store: Store) = store.table("removedPhones") { java.util.concurrent.ConcurrentHashMap.newKeySet<String>() }

    /** The bytes of the multipart part that carries a file name; null when there is none. */
    private fun filePart(r: Request): ByteArray? {
        val boundary = r.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
        // ISO-8859-1 keeps one char per byte, so the part's bytes come back unchanged.
        val text = String(r.raw, Charsets.ISO_8859_1)
        val part = text.split("--$boundary").firstOrNull { it.substringBefore("\r\n\r\n").contains("filename=") } ?: return null
        return part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }

    fun validPhone(phone: String?): String =
        phone?.trim()?.takeIf { Regex("1\\d{10}").matches(it) } ?: throw ApiError("E0002", "请输入正确的手机号")

    /** 13800000000 -> 138****0000 */
    fun mask(phone: String) = phone.take(3) + "****" + phone.takeLast(4)
}
