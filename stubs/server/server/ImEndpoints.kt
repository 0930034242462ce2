// The IM service (web-im-communication, reached on EnvType.imHost; M2-M10): users
// bind their IM id ("K-B-<userId>"), send messages to a linkman (a broker: imPrefix + internalId in
// brokers.json), read history and conversations, mark read and count unread. Every call's body is
// BaseRequest {data: ...}. Messages are kept in memory for the life of the process; a user binding
// with a phone named in im.json first receives the seeded messages brokers sent to that phone.
// Sent pictures go to the object store first (M9 gives the upload keys). The chat's common phrases
// (M1) are served here too.
package server

import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ImEndpoints : Area {
    private const val BASE = "/web-im-communication/security"

    /** {id, fromUserId, toUserId, type, typeVersion, source, content, businessType, fromTime, status, read} */
    private fun messages(store: Store) = store.table("im_messages") { CopyOnWriteArrayList<JsonObject>() }
    /** IM user id -> {name, phone, photoUrl}. */
    private fun users(store: Store) = store.table("im_users") { ConcurrentHashMap<String, JsonObject>() }

    /**
     * Puts the messages im.json holds for [phone] into [userId]'s inbox, once per user. A picture's
     * address in im.json is a path on this server; it goes out under the [host] the app called.
     */
    private fun deliverSeeded(store: Store, userId: String, phone: String, host: String) {
        val delivered = store.table("im_seeded") { ConcurrentHashMap.newKeySet<String>() }
        if (phone.isEmpty() || !delivered.add(userId)) return
        val now = System.currentTimeMillis()
        store.records("im").filter { it.str("userPhone") == phone }.sortedByDescending { it.long("minutesAgo") }.forEach { m ->
            val broker = store.records("brokers").firstOrNull { it.str("internalId") == m.str("brokerInternalId") } ?: return@forEach
            messages(store).add(json(
                "id" to store.nextId(), "fromUserId" to broker.str("imPrefix").ifEmpty { "K-A-" } + broker.str("internalId"),
                "toUserId" to userId, "type" to m.str("type"), "typeVersion" to "V1_0_0", "source" to "APP",
                "content" to withHost(m.getAsJsonObject("content"), host).toString(), "businessType" to "", "fromTime" to now - m.long("minutesAgo") * 60_000,
                "status" to "SEND_SUCCESS", "read" to false,
            ))
        }
    }

    private fun withHost(content: JsonObject, host: String): JsonObject = content.deepCopy().apply {
        str("imgOssUrl").takeIf { it.startsWith("/") }?.let { addProperty("imgOssUrl", "http://$host$it") }
    }

    private fun Request.data(): JsonObject = body?.takeIf { it.isJsonObject }?.asJsonObject?.get("data")
        ?.takeIf { it.isJsonObject }?.asJsonObject ?: throw ApiError("E0001", "参数错误")

    private fun JsonObject.need(name: String): String = str(name).ifEmpty { throw ApiError("E0001", "缺少 $name") }

    /** Name, phone and photo of an IM id: a bound user, or the broker it names. */
    private fun linkman(store: Store, id: String): JsonObject? = users(store)[id] ?: store.records("brokers").firstOrNull {
        (it.str("imPrefix").ifEmpty { "K-A-" } + it.str("internalId")) == id
    }?.let { json("name" to it.str("name"), "phone" to it.str("phone"), "photoUrl" to it.str("pictureUrl"), "organ" to it.str("storeName")) }

    private fun between(store: Store, a: String, b: String) = messages(store).filter {
        (it.str("fromUserId") == a && it.str("toUserId") == b) || (it.str("fromUserId") == b && it.str("toUserId") == a)
    }

    private fun history(m: JsonObject) = json(
        "id" to m.long("id"), "source" to m.str("source"), "status" to m.str("status"), "fromTime" to m.long("fromTime"),
        "fromUserId" to m.str("fromUserId"), "toUserId" to m.str("toUserId"), "type" to m.str("type"),
        "typeVersion" to m.str("typeVersion"), "content" to m.str("content"),
    )

    private fun unread(store: Store, userId: String, from: String? = null) = messages(store).count {
        it.str("toUserId") == userId && !it.bool("read") && (from == null || it.str("fromUserId") == from)
    }

    override fun register(server: StandInServer) = with(server) {
        // The pictures brokers sent in im.json.
        store.records("im").filter { it.str("type") == "IMAGE" }.map { it.getAsJsonObject("content") }.forEach { c ->
            val path = c.str("imgOssUrl")
            file(path, "image/png") { WebEndpoints.picture(path, c.int("width"), c.int("height")) }
        }
        // M1: the chat's common phrases for a business type (data/commonwords.json); with a search
        // key, only those that contain it.
        route("/web-online-expand/appapi/expand/common/queryCommonExpress") { r ->
            val key = r.param("searchKey").orEmpty()
            r.store.records("commonwords").filter { it.str("type") == r.param("type") && it.str("content").contains(key) }
                .map { json("content" to it.str("content")) }
        }
        // M2: binds (or updates) the user's IM profile.
        route("$BASE/user/bind") { r ->
            val d = r.data()
            val id = d.need("userId")
            users(r.store)[id] = json("name" to d.str("name"), "phone" to d.str("phone"), "photoUrl" to d.str("photoUrl"))
            deliverSeeded(r.store, id, d.str("phone"), r.headers["host"].orEmpty())
            json("userId" to id, "userSig" to UUID.nameUUIDFromBytes(id.toByteArray()).toString())
        }
        // M10
        route("$BASE/user/updateBaseInfo") { r ->
            val d = r.data()
            val user = users(r.store)[d.need("userId")] ?: throw ApiError("E0001", "用户不存在")
            d.str("name").takeIf { it.isNotEmpty() }?.let { user.addProperty("name", it) }
            d.str("photoUrl").takeIf { it.isNotEmpty() }?.let { user.addProperty("photoUrl", it) }
            true
        }
        // M3: one row per linkman, the latest message first.
        route("$BASE/conversation/queryPage") { r ->
            val d = r.data()
            val me = d.need("userId")
            // linkmanIdPrefixs ("K-A" = brokers) keeps only the linkmen whose id starts with it.
            val prefix = d.str("linkmanIdPrefixs")
            val rows = messages(r.store).filter { it.str("fromUserId") == me || it.str("toUserId") == me }
                .groupBy { if (it.str("fromUserId") == me) it.str("toUserId") else it.str("fromUserId") }
                .filterKeys { it.startsWith(prefix) }
                .map { (other, list) ->
                    val last = list.maxBy { it.long("id") }
                    val man = linkman(r.store, other)
                    json(
                        "id" to listOf(me, other).sorted().joinToString("_"), "lastType" to last.str("type"),
                        "lastContent" to last.str("content"), "lastStatus" to last.str("status"),
                        "lastTypeVersion" to last.str("typeVersion"), "lastSource" to last.str("source"),
                        "lastSendBusinessType" to last.str("businessType").ifEmpty { null }, "lastFromTime" to last.long("fromTime"),
                        "linkmanId" to other, "linkmanName" to man?.str("name"), "linkmanPhone" to man?.str("phone"),
                        "linkmanPhotoUrl" to man?.str("photoUrl"), "linkmanOrgan" to man?.str("organ"),
                        "unreadCount" to unread(r.store, me, other),
                    )
                }.sortedByDescending { it.long("lastFromTime") }
            val page = d.int("currentPage").coerceAtLeast(1)
            val size = d.int("pageSize").takeIf { it > 0 } ?: 20
            json("currentPage" to page, "pageSize" to size, "total" to rows.size, "list" to rows.drop((page - 1) * size).take(size))
        }
        // M4
        route("$BASE/conversation/totalUnreadCount") { r -> json("totalUnreadCount" to unread(r.store, r.data().need("userId"))) }
        // M5: the 20 messages before oldestMsgId (all when 0 or absent), oldest first.
        route("$BASE/message/queryListForConversation") { r ->
            val d = r.data()
            val oldest = d.long("oldestMsgId")
            between(r.store, d.need("userId"), d.need("linkmanId"))
                .filter { oldest <= 0 || it.long("id") < oldest }
                .sortedBy { it.long("id") }.takeLast(20).map(::history)
        }
        // M6: stores a sent message (text, image, house or card) from the user to the linkman.
        route("$BASE/message/compliance") { r ->
            val d = r.data()
            val from = d.need("fromUserId")
            val to = d.need("toUserId")
            if (linkman(r.store, to) == null) throw ApiError("E0001", "联系人不存在")
            val isNew = between(r.store, from, to).isEmpty()
            val id = r.store.nextId()
            messages(r.store).add(json(
                "id" to id, "fromUserId" to from, "toUserId" to to, "type" to d.need("type"),
                "typeVersion" to d.str("typeVersion").ifEmpty { "V1_0_0" }, "source" to d.str("source").ifEmpty { "APP" },
                "content" to d.need("content"), "businessType" to d.str("businessType"), "fromTime" to System.currentTimeMillis(),
                "status" to "SEND_SUCCESS", "read" to false,
            ))
            json("id" to id, "conversationId" to 0, "newConversation" to isNew)
        }
        // M7
        route("$BASE/message/showCheck") { r ->
            val d = r.data()
            val id = d.long("msgId")
            messages(r.store).firstOrNull { it.long("id") == id && (it.str("toUserId") == d.str("userId") || it.str("fromUserId") == d.str("userId")) }
                ?.let(::history) ?: throw ApiError("E0001", "消息不存在")
        }
        // M9: upload keys for the object store (StandInServer keeps what is PUT under /im-oss); the
        // stand-in checks no signature. The endpoint is this host, and pictures are read back under the host the app called.
        route("$BASE/oss/getToken") { r ->
            val type = r.data().need("bucketType").lowercase()
            val expiry = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(System.currentTimeMillis() + 3_600_000)
            json(
                "accessKeyId" to "STS.standin", "accessKeySecret" to UUID.randomUUID().toString(), "securityToken" to UUID.randomUUID().toString(),
                "bucketName" to "im-oss", "expiration" to expiry, "pathPrefix" to "im/$type", "region" to "oss-standin",
                "ossAccessUrl" to "http://${r.headers["host"].orEmpty()}/im-oss", "endpoint" to "http://${r.headers["host"].orEmpty()}",
            )
        }
        // M8: marks what the linkman sent to the user as read.
        route("$BASE/message/read") { r ->
            val d = r.data()
            val me = d.need("userId")
            val other = d.need("linkmanId")
            messages(r.store).filter { it.str("toUserId") == me && it.str("fromUserId") == other }.forEach { it.addProperty("read", true) }
            true
        }
    }
}
