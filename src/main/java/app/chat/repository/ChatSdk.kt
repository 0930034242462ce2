package app.chat.repository

import android.app.Application
import android.graphics.BitmapFactory
import app.network.ApiResponse
import app.util.resolve
import com.prisavex.im.bean.ConversationReq
import com.prisavex.im.bean.ConversationRes
import com.prisavex.im.bean.LoginReq
import com.prisavex.im.bean.LoginRes
import com.prisavex.im.bean.MarkReadReq
import com.prisavex.im.bean.MessageHistoryReq
import com.prisavex.im.bean.OssReq
import com.prisavex.im.bean.OssRes
import com.prisavex.im.bean.SendReq
import com.prisavex.im.bean.UnreadCountReq
import com.prisavex.im.bean.UpdateUserInfoReq
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.network.BaseRequest
import com.prisavex.im.network.Page
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.SendType
import com.prisavex.online.base.config.EnvType
import app.util.AppState
import app.util.scope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.apiCall
import network.createRetrofit
import java.util.concurrent.atomic.AtomicLong

/**
 * The chat SDK's entry point. Its global params (the channel the device report returns) travel
 * with every message as its extra.
 */
object ChatSdk {
    val defaultExtra: MutableMap<String, String> = LinkedHashMap()

    fun globalParams(): MutableMap<String, String> = defaultExtra

    /** The current city's pinyin, sent as the city of every message. */
    var token: String? = null

    private var enabled = true

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isDebug(): Boolean = false

    /** Longest side of an image before upload, in pixels. */
    fun getMaxImageSize(): Int = 1280

    /** Largest image file before upload, in bytes. */
    fun getMaxFileSize(): Int = 500 * 1024

    /** The SDK's session: login, history, sending, unread counts. */
    val instance: KSdkImpl get() = KSdkImpl
}

/** Where the chat service is (the environment's IM host) and the session the app holds with it. */
object KSdkImpl {
    val host: String get() = resolve<EnvType>().imHost

    private val api: ImCommunicationApi by lazy { createRetrofit().create(ImCommunicationApi::class.java) }

    var appId: String? = null
        private set

    /** The logged-in IM user id ("K-B-<userId>"), null when no session is open. */
    var userId2: String? = null
        private set

    private val localIds = AtomicLong(0)
    private val messages = MutableSharedFlow<Message>(extraBufferCapacity = 10)
    private val unreadCount = MutableStateFlow(0)
    private var receiving: Job? = null

    fun init(application: Application, host: String, appId: String) {
        this.appId = appId
    }

    suspend fun login(req: LoginReq): ApiResponse<LoginRes> {
        val res = apiCall { api.bind(BaseRequest(req)) }
        if (res.isSuccess()) {
            userId2 = res.dataOrNull()?.userId ?: req.userId
            refreshUnreadCount()
            startReceiving()
        }
        return res
    }

    /**
     * The service has no push channel here, so while the session is open the SDK asks it every
     * [RECEIVE_INTERVAL_MS] which conversations have moved on, and hands what their linkmen sent
     * since to [observeMessages], named as the conversation names them.
     */
    private fun startReceiving() {
        receiving?.cancel()
        receiving = scope.launch(Dispatchers.IO) {
            val seen = HashMap<String, Long>()
            latestConversations()?.forEach { seen[it.linkmanId] = it.lastFromTime }
            while (isActive) {
                delay(RECEIVE_INTERVAL_MS)
                val moved = latestConversations()?.filter { it.lastFromTime > (seen[it.linkmanId] ?: 0) } ?: continue
                for (conversation in moved) {
                    val since = seen[conversation.linkmanId] ?: 0
                    seen[conversation.linkmanId] = conversation.lastFromTime
                    loadMessageHistory(conversation.linkmanId, null).dataOrNull().orEmpty()
                        .filter { it.senderId == conversation.linkmanId && it.time > since }
                        .sortedBy { it.time }
                        .forEach {
                            messages.emit(it.copy(
                                senderName = conversation.linkmanName, senderPhoto = conversation.linkmanPhotoUrl,
                                senderPhone = conversation.linkmanPhone,
                            ))
                        }
                }
                if (moved.isNotEmpty()) refreshUnreadCount()
            }
        }
    }

    private suspend fun latestConversations(): List<ConversationRes>? =
        queryConversationPage(1, 20, null).dataOrNull()?.list

    private const val RECEIVE_INTERVAL_MS = 2_000L

    fun isLoggedIn(): Boolean = userId2 != null

    fun logout() {
        userId2 = null
        receiving?.cancel()
        unreadCount.value = 0
    }

    /** Messages other users send to this one. */
    fun observeMessages(): SharedFlow<Message> = messages

    fun observeUnreadCount(): Flow<Int> = unreadCount

    private suspend fun refreshUnreadCount() {
        val userId = userId2 ?: return
        val res = apiCall { api.totalUnreadCount(BaseRequest(UnreadCountReq(userId))) }
        if (res.isSuccess()) unreadCount.value = res.dataOrNull()?.totalUnreadCount ?: 0
    }

    /** Marks the conversation with linkmanId as read, so it no longer counts as unread. */
    suspend fun deleteConversation(linkmanId: String): ApiResponse<Any> {
        val res = apiCall { api.markRead(BaseRequest(MarkReadReq(linkmanId, userId2.orEmpty()))) }
        if (res.isSuccess()) refreshUnreadCount()
        return res
    }

    /**
     * One page (from 1) of this user's conversations, the latest first; with linkmanIdPrefixs only
     * the linkmen whose id starts with it.
     */
    suspend fun queryConversationPage(currentPage: Int, pageSize: Int, linkmanIdPrefixs: String?): ApiResponse<Page<ConversationRes>> =
        apiCall {
            api.queryConversationPage(BaseRequest(ConversationReq(userId2.orEmpty(), currentPage, pageSize, false, linkmanIdPrefixs)))
        }

    /** Updates the name or picture other users see for this one; null leaves a field as it is. */
    suspend fun updateUserInfo(name: String? = null, icon: String? = null): ApiResponse<Any> =
        apiCall { api.updateBaseInfo(BaseRequest(UpdateUserInfoReq(userId2.orEmpty(), name, icon))) }

    /** Messages older than endMessageId (0: the newest), newest first. */
    suspend fun loadMessageHistory(linkmanId: String, endMessageId: Long?): ApiResponse<List<Message>> {
        val res = apiCall {
            api.queryMessageHistory(BaseRequest(MessageHistoryReq(userId2.orEmpty(), linkmanId, endMessageId)))
        }
        return object : ApiResponse<List<Message>> {
            override fun isSuccess(): Boolean = res.isSuccess()
            override fun isHttpOk(): Boolean = res.isHttpOk()
            override fun data(): List<Message> = res.data().map { it.toMessage() }
            override fun dataOrNull(): List<Message>? = res.dataOrNull()?.map { it.toMessage() }
            override fun code(): Int = res.code()
            override fun status(): String? = res.status()
            override fun msg(): String? = res.msg()
        }
    }

    suspend fun getOssToken(req: OssReq): ApiResponse<OssRes> = apiCall { api.getOssToken(BaseRequest(req)) }

    fun sendTextMessage(
        text: String, toUserId: String, channel: ChannelType?, startEntrance: String?, businessType: String?,
        sendType: SendType? = SendType.MANUAL,
    ): Flow<Message> = send(MessageType.TEXT, MessageBody.Text(text), toUserId, channel, startEntrance, businessType, sendType)

    fun sendImageMessage(
        image: MessageBody.Image, toUserId: String, channel: ChannelType?, startEntrance: String?, businessType: String?,
        sendType: SendType? = SendType.MANUAL,
    ): Flow<Message> = send(MessageType.IMAGE, image, toUserId, channel, startEntrance, businessType, sendType)

    fun sendHouseMessage(
        house: MessageBody.House, toUserId: String, channel: ChannelType?, startEntrance: String?, businessType: String?,
        sendType: SendType? = SendType.MANUAL,
    ): Flow<Message> = send(MessageType.HOUSE, house, toUserId, channel, startEntrance, businessType, sendType)

    /** Sends a failed message again. */
    fun sendMessage(message: Message): Flow<Message> =
        send(message.type, message.content, message.toUserId, ChannelType.PLATFORM_CUSTOMER, null, null, SendType.MANUAL, message.id)

    /**
     * Emits the message at once as READYING under a new local id, then again with the same id as
     * SEND_SUCCESS or READY_FAILURE once the service has answered.
     */
    private fun send(
        type: MessageType, body: MessageBody, toUserId: String, channel: ChannelType?, startEntrance: String?,
        businessType: String?, sendType: SendType?, resendMsgId: Long? = null,
    ): Flow<Message> = flow {
        val from = userId2.orEmpty()
        val local = Message(
            id = -localIds.incrementAndGet(),
            time = System.currentTimeMillis(),
            type = type,
            senderId = from,
            toUserId = toUserId,
            status = MessageStatus.READYING,
            content = body,
        )
        emit(local)
        val sent = if (body is MessageBody.Image) uploaded(body) else body
        if (sent == null) {
            emit(local.copy(status = MessageStatus.READY_FAILURE))
            return@flow
        }
        val req = SendReq(
            contentObj = sent, type = type, fromUserId = from, toUserId = toUserId, resendMsgId = resendMsgId?.takeIf { it > 0 },
            cityCode = ChatSdk.token, businessType = businessType, channel = channel, startEntrance = startEntrance,
            sendType = sendType,
        )
        val res = apiCall { api.compliance(BaseRequest(req)) }
        emit(local.copy(status = if (res.isSuccess()) MessageStatus.SEND_SUCCESS else MessageStatus.READY_FAILURE, content = sent))
    }

    /**
     * Puts a picture (a file, a content Uri or an address) on the OSS, shrunk to the SDK's limits,
     * and gives the body naming it there with its size; null when that fails.
     */
    private suspend fun uploaded(image: MessageBody.Image): MessageBody.Image? {
        val context = AppState.application
        val path = OssService.getFileRealPath(context, image.imgOssUrl, "jpeg") ?: return null
        val bounds = withContext(Dispatchers.IO) {
            runCatching { OssService.compressToFile(path) }.getOrElse { return@withContext null }
            BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(path, it) }
        } ?: return null
        val res = OssService.upload(context, MessageType.IMAGE, path)
        if (!res.isSuccess()) return null
        return image.copy(imgOssUrl = res.data(), width = bounds.outWidth.toString(), height = bounds.outHeight.toString())
    }
}
