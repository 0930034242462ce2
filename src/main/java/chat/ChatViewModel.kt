/*
 * Backs a one-to-one chat screen with the contact identified by args.linkmanId. Message history is
 * paged through pageListState: its loader reverses each fetched batch, fills in reference prices
 * on eligible house cards, and on the first successful load triggers the auto-send of the house,
 * image and text messages carried in args. Every send path collects the SDK's message flow in
 * viewModelScope, pushes each emission into messageChannel and increments SessionStore.headerTab.
 * The input panel mode lives in Compose state, and switchInputStatus keeps it in step with the
 * window's soft input mode, raising isSwitching during a 250 ms transition. Card, house and image
 * clicks resolve their target and open web or detail pages through Navigator.
 */
package chat

import android.view.WindowManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.lifecycle.viewModelScope
import app.analytics.ChatMoreMenuEvent
import app.chat.repository.ChatSdk
import app.chat2.HOUSE_TYPE_NAMES
import app.chat2.toImages
import app.compose.PageListState
import app.network.ApiResponse
import app.network.EmptyResponse
import app.state.SessionStore
import app.util.AppState
import app.util.cameraPermissions
import app.util.requestPermissionDialog
import app.util.showAppToast
import app.util.storagePermissions
import app.web.openWebPage
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.HouseType
import com.prisavex.im.type.PriceType
import com.prisavex.im.type.SendType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.activity.ChatArgs
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.SelectFollowHouseArgs
import com.prisavex.online.data.activity.SelectFollowHousePage
import com.prisavex.online.data.activity.SingleImagePage
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.im.CommonWordsBean
import com.prisavex.online.data.bean.im.convertHouseMessageBody
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.entity.CityEntity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import app.picture.PictureImageEngine
import com.prisavex.online.data.bean.user.RecordBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import navigation.Launcher
import navigation.Navigator
import repository.GardenRepo
import repository.IMRepo
import repository.NewHouseRepo
import repository.ResidenceRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class ChatViewModel(
    uiEvent: UiEvent,
    val args: ChatArgs,
    private val gardenRepo: GardenRepo,
    private val newHouseRepo: NewHouseRepo,
    private val residenceRepo: ResidenceRepo,
    private val imRepo: IMRepo,
) : BaseViewModel(uiEvent) {

    /**
     * Set by the first sendAutoMessages call. loadData calls that method for every page, including
     * a reload of page 0, so this flag keeps the auto messages to a single send per view model.
     */
    private var autoSendTriggered = false

    /**
     * Null until a house is picked in selectFollowHouse. After that it holds the favorites type of
     * the last picked record and overrides the type derived from args.businessType the next time
     * the picker opens.
     */
    private var houseType: HouseTypeEnum? = null

    /**
     * isAutoLoadFirstPage is false, so page 0 loads only when the screen requests it. Every page,
     * the first included, is produced by loadData.
     */
    val pageListState = PageListState(
        isVisibleWithoutMoreData = false,
        isAutoLoadFirstPage = false,
        loadData = ::loadData,
    )

    val inputTextState = mutableStateOf("")
    var inputText: String
        get() = inputTextState.value
        set(value) {
            inputTextState.value = value
        }

    /**
     * Selection range for the input text, starting as TextRange.Zero, which is an empty selection
     * at offset 0.
     */
    val selectedIdState = mutableStateOf(TextRange.Zero)

    /**
     * Readable from outside only through inputStatus. Within this class it is written only by
     * setInputStatus, which only switchInputStatus calls.
     */
    private val inputStatusState = mutableStateOf(ChatPanelMode.None)
    val inputStatus: ChatPanelMode
        get() = inputStatusState.value

    private fun setInputStatus(mode: ChatPanelMode) {
        inputStatusState.value = mode
    }


    /** 输入框状态切换过渡状态 */
    private val switchingState = mutableStateOf(false)
    /**
     * True only during the 250 ms wait in switchInputStatus when moving from a non-None panel to
     * Input, and false at all other times.
     */
    var isSwitching: Boolean
        get() = switchingState.value
        set(value) {
            switchingState.value = value
        }

    /**
     * Maps args.businessType, compared by enum name, to the code sent with common-phrase queries.
     * For example USED becomes "SALE", NEW_HOUSE becomes "NEWHOUSE" and COMMUNITY becomes
     * "GARDEN", while any unmatched value falls back to "GENERAL".
     */
    private val businessTypeCode: String = if (args.businessType == BusinessType.USED.name) {
        "SALE"
    } else if (args.businessType == BusinessType.RENT.name) {
        "RENT"
    } else if (args.businessType == BusinessType.NEW_HOUSE.name) {
        "NEWHOUSE"
    } else if (args.businessType == BusinessType.COMMUNITY.name) {
        "GARDEN"
    } else if (args.businessType == BusinessType.AUCTION.name) {
        "AUCTION"
    } else {
        "GENERAL"
    }

    /**
     * Starts as null and afterwards holds whatever dataOrNull returned from the last
     * loadCommonWords call.
     */
    private val commonWordsState = mutableStateOf<List<CommonWordsBean>?>(null)
    var commonWordsList: List<CommonWordsBean>?
        get() = commonWordsState.value
        set(value) {
            commonWordsState.value = value
        }

    /**
     * Calls the SDK's deleteConversation for this contact. Only when that call succeeds does it
     * bump SessionStore.headerTab.
     */
    fun markRead() {
        viewModelScope.launch {
            val res = ChatSdk.instance.deleteConversation(args.linkmanId)
            if (res.isSuccess) {
                SessionStore.headerTab.increment()
            }
        }
    }

    /**
     * Receives every send and resend update through tryEmit, which never suspends. Once the 10
     * extra buffer slots are full, the oldest buffered message is discarded in favour of the new
     * one. Because there is no replay, anything emitted while nobody is collecting is lost.
     */
    val messageChannel = MutableSharedFlow<Message>(extraBufferCapacity = 10, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Queries the phrases without a keyword. The CommonWords panel opens only when the list is
     * non-empty and no panel is currently open, so a panel the user already chose is left alone.
     */
    suspend fun loadCommonWords() {
        val res = imRepo.queryCommonExpress(businessTypeCode, null)
        commonWordsList = res.dataOrNull()
        if ((commonWordsList?.isNotEmpty() == true) && (inputStatus == ChatPanelMode.None)) {
            switchInputStatus(ChatPanelMode.CommonWords)
        }
    }


    /**
     * A blank keyword returns an empty list without making a request, and a failed query also
     * yields an empty list through orEmpty.
     */
    suspend fun commonWords(keyword: String): List<CommonWordsBean> {
        if (keyword.isBlank()) return emptyList()
        val res = imRepo.queryCommonExpress(businessTypeCode, keyword)
        return res.dataOrNull().orEmpty()
    }


    /**
     * Page 0 passes 0L as the end id. Later pages pass the id of the last item already in
     * pageListState, so each request continues from where the list currently ends; if the list is
     * empty, null is passed.
     */
    private suspend fun loadData(page: Int): ApiResponse<PageListBean<ChatMessageItem>> {
        var endMessageId: Long? = if (page == 0) 0L else null
        if (endMessageId == null) endMessageId = pageListState.items.lastOrNull()?.message?.id
        val res = ChatSdk.instance.loadMessageHistory(args.linkmanId, endMessageId)
        // A failed load returns early, before the price lookup and the auto-send.
        // autoSendTriggered therefore stays false, and a later successful load can still fire the
        // auto messages.
        if (!res.isSuccess) return EmptyResponse

        val messages = res.data()
        val list = ArrayList<ChatMessageItem>()
        // Walks the batch backwards so the items come out in reverse SDK order; for example, [m1,
        // m2, m3] becomes [m3, m2, m1].
        for (i in (messages.size - 1) downTo 0) {
            list.add(ChatMessageItem(args, messages[i]))
        }

        // 查询楼盘参考价
        updateHousePrice(messages)

        // Checks this page's messages to decide whether the house card was already sent. Because
        // the send fires only once, only the first successfully loaded page is ever checked.
        sendAutoMessages(messages)

        // Carries the SDK's status and message through, together with the page index and the
        // number of items built.
        return Response(res.status(), res.msg(), PageListBean(page, list.size, items = list))
    }

    /**
     * Sends an existing message again, forwarding each emitted update to messageChannel. The flow
     * runs in viewModelScope, so it is cancelled when the view model is cleared.
     */
    fun reSendMessage(message: Message) {
        ChatSdk.instance.sendMessage(message).onEach {
            messageChannel.tryEmit(it)
            SessionStore.headerTab.increment()
        }.launchIn(viewModelScope)
    }

    /**
     * 拍照
     */
    fun selectCamera() {
        // Requests cameraPermissions, passing the two dialog texts. The trailing block opens the
        // camera through PictureSelector on AppState.topActivity.
        requestPermissionDialog(
            "\u201c\u770b\u623f\u7f51\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u76f8\u673a",
            "\u62cd\u7167\u529f\u80fd\u9700\u8981\u4f7f\u7528\u5230\u60a8\u7684\u76f8\u673a\u6743\u9650",
            permissions = cameraPermissions
        ) {
            PictureSelector.create(AppState.topActivity).openCamera(SelectMimeType.ofImage()).forResult(object : OnResultCallbackListener<LocalMedia> {

                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Each captured image is sent through sendImageMessage as its own message, and
                    // an analytics event is then built with the camera category title. Cancelling
                    // does nothing.
                    sendImageMessage(result.toImages(), args.linkmanId)
                    ChatMoreMenuEvent(MediaCategory.CAMERA.title)
                }

                override fun onCancel() {
                }
            })
        }
    }

    /**
     * 选择相册
     */
    fun selectGallery() {
        requestPermissionDialog(
            "\u201c\u770b\u623f\u7f51\u201d\u60f3\u8bbf\u95ee\u60a8\u7684\u76f8\u518c",
            "\u9009\u62e9\u56fe\u7247\u529f\u80fd\u9700\u8981\u4f7f\u7528\u5230\u60a8\u7684\u76f8\u518c\u6743\u9650",
            permissions = storagePermissions
        ) {
            // Allows multiple selection of up to 9 images, with isDirectReturnSingle(true) and the
            // camera tile hidden in the grid.
            PictureSelector.create(AppState.topActivity).openGallery(SelectMimeType.ofImage()).setImageEngine(PictureImageEngine).setSelectionMode(SelectModeConfig.MULTIPLE).isDirectReturnSingle(true).setMaxSelectNum(9).isDisplayCamera(false)
                .forResult(object : OnResultCallbackListener<LocalMedia> {

                    override fun onResult(result: ArrayList<LocalMedia>) {
                        // Each selected image is sent as a separate message on its own flow, so up
                        // to 9 sends run concurrently.
                        sendImageMessage(result.toImages(), args.linkmanId)
                        ChatMoreMenuEvent(MediaCategory.PHOTO.title)
                    }

                    override fun onCancel() {
                    }
                })
        }
    }

    /**
     * 关注楼盘
     */
    fun selectFollowHouse() {
        // A previously picked type wins. Otherwise RENT maps to RENT, NEW_HOUSE maps to NEWHOUSE,
        // and every other business type maps to SALE.
        val houseTypeEnum = this.houseType ?: if (args.businessType == BusinessType.RENT.name) HouseTypeEnum.RENT else if (args.businessType == BusinessType.NEW_HOUSE.name) HouseTypeEnum.NEWHOUSE else HouseTypeEnum.SALE

        Launcher.launchForResult<List<RecordBean>>(
            Navigator.navigate(
                SelectFollowHousePage::class,
                SelectFollowHouseArgs(
                    args.linkmanId, houseTypeEnum
                )
            )
        ) {
            // A null or empty result means nothing was picked, so nothing is sent and houseType
            // stays unchanged. Otherwise houseType is taken from the last record's favoritesType.
            if (!it.isNullOrEmpty()) {
                this.houseType = HouseTypeEnum.nameOf(it.lastOrNull()?.favoritesType)
                sendHouseMessage(it.map { bean ->
                    bean.convertHouseMessageBody()
                }, args.linkmanId)
                ChatMoreMenuEvent(MediaCategory.HOUSE.title)
            }
        }
    }

    /**
     * 发送房源消息
     */
    fun sendHouseMessage(beans: List<MessageBody.House>, toUserId: String, sendType: SendType = SendType.MANUAL) {
        // Starts one SDK send per body, each collected separately in viewModelScope on the
        // PLATFORM_CUSTOMER channel with the entrance and business types from args. sendType
        // defaults to MANUAL, and sendAutoMessages passes AUTO.
        for (bean in beans) {
            ChatSdk.instance.sendHouseMessage(bean, toUserId, ChannelType.PLATFORM_CUSTOMER, args.startEntranceType, args.businessType, sendType = sendType).onEach {
                messageChannel.tryEmit(it)
                SessionStore.headerTab.increment()
            }.launchIn(viewModelScope)
        }
    }

    /**
     * 发送图片消息
     */
    fun sendImageMessage(images: List<MessageBody.Image>, toUserId: String, sendType: SendType = SendType.MANUAL) {
        // Works the same way as sendHouseMessage: one concurrent send per image, with every
        // emission forwarded to messageChannel.
        for (image in images) {
            ChatSdk.instance.sendImageMessage(image, toUserId, ChannelType.PLATFORM_CUSTOMER, args.startEntranceType, args.businessType, sendType = sendType).onEach {
                messageChannel.tryEmit(it)
                SessionStore.headerTab.increment()
            }.launchIn(viewModelScope)
        }
    }

    /**
     * 发送文本消息
     */
    fun sendTextMessage(texts: List<String>, toUserId: String, sendType: SendType = SendType.MANUAL) {
        // Sends one text message per string in the list, so an empty list sends nothing.
        for (text in texts) {
            ChatSdk.instance.sendTextMessage(text, toUserId, ChannelType.PLATFORM_CUSTOMER, args.startEntranceType, args.businessType, sendType = sendType).onEach {
                messageChannel.tryEmit(it)
                SessionStore.headerTab.increment()
            }.launchIn(viewModelScope)
        }
    }


    /**
     * 切换输入法状态
     */
    fun switchInputStatus(newStatus: ChatPanelMode) {
        // Requesting the mode that is already active does nothing, and no coroutine is started.
        if (newStatus == inputStatus) return
        viewModelScope.launch {
            // When leaving Input for any panel other than None, adjustNothing is set before the
            // mode changes. Leaving Input for None changes only the mode and leaves the soft input
            // mode as it was.
            if (inputStatus == ChatPanelMode.Input) {
                if (newStatus != ChatPanelMode.None) {
                    // 切换到功能面板时设置为 adjustNothing，防止在切换输入法与功能模式时候，界面的跳动
                    AppState.topActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                }
                setInputStatus(newStatus)
            } else {

                // From None, the mode is set first, so the following check reads the new mode, and
                // adjustResize is applied only when that new mode is Input.
                if (inputStatus == ChatPanelMode.None) {
                    setInputStatus(newStatus)

                    if (inputStatus == ChatPanelMode.Input) {
                        // 设置为 adjustResize 模式，显示键盘
                        AppState.topActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    }

                } else {
                    // From any other panel, the mode changes at once. In every case this branch
                    // ends with adjustResize, including moves to None or to another panel.
                    setInputStatus(newStatus)

                    if (newStatus == ChatPanelMode.Input) {
                        // 正在切换中
                        isSwitching = true
                        // 设置为 adjustNothing，防止在切换输入法与功能模式时候，界面的跳动
                        AppState.topActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                        // Suspends only this coroutine. A switchInputStatus call made during the
                        // wait runs in its own coroutine and is not held back by this one.
                        delay(250)
                        isSwitching = false
                    }
                    // 设置为 adjustResize 模式，显示键盘
                    AppState.topActivity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

                }
            }
        }
    }

    /**
     * 查询楼盘参考价
     */
    suspend fun updateHousePrice(messages: List<Message>) {
        // Groups eligible house bodies by gardenId. A body is eligible when it is a SALE house,
        // its priceType is not already REFER, and its gardenId is longer than 20 characters.
        val gardenMap = hashMapOf<String, ArrayList<MessageBody.House>>()
        for (message in messages) {
            if (message.content !is MessageBody.House) continue
            val content = message.content as MessageBody.House
            if (content.houseType == HouseType.SALE.name && content.priceType != PriceType.REFER.name && content.gardenId.length > 20) {
                // getOrElse creates and stores a list the first time a gardenId is seen, so later
                // bodies for the same garden are appended to that list.
                gardenMap.getOrElse(content.gardenId) { arrayListOf<MessageBody.House>().also { gardenMap[content.gardenId] = it } }.add(content)
            }
        }
        // When no card qualifies, no request is made.
        if (gardenMap.isEmpty()) return

        val gardenIds = gardenMap.keys.toTypedArray()
        // Sends a single request covering all distinct garden ids.
        val res = gardenRepo.queryGardenReferPrice(gardenIds)
        if (res.isSuccess) {
            // Each returned value is used as a unit price string. Returned ids that were not part
            // of the grouping are skipped by the continue.
            res.data()?.let { map ->
                for (entry in map.entries) {
                    val contents = gardenMap[entry.key] ?: continue
                    for (content in contents) {
                        content.priceType = PriceType.REFER.name
                        // The price is the first builtupArea entry multiplied by the unit price,
                        // with missing or non-numeric parts counting as 0.0. For example, an area
                        // of "89.5" and a unit price of "30000" give "2685000.0".
                        content.price = ((content.builtupArea.firstOrNull()?.toDoubleOrNull() ?: 0.0) * (entry.value.toDoubleOrNull() ?: 0.0)).toString()
                        content.unitPrice = entry.value
                    }
                }
            }
        }
    }

    /**
     * 发送自定义消息
     */
    fun sendAutoMessages(data: Collection<Message>) {

        if (autoSendTriggered) return

        autoSendTriggered = true

        // The auto house card is suppressed if a message for the same houseId appears in data
        // within the last 24*3600*1000 = 86,400,000 ms, measured against currentTimeMillis.
        if (args.autoSendHouse != null) {
            var sent = false
            // For the CONSULTING_FIRST_PAYMENT entrance, only the last house message in data is
            // checked, so an earlier matching card is ignored when a different house came after
            // it. For every other entrance, any matching recent card suppresses the send.
            if (args.startEntranceType == StartEntranceType.CONSULTING_FIRST_PAYMENT.name) {
                data.lastOrNull { it.content is MessageBody.House }?.let { message ->
                    val houseMessageBody = message.content as MessageBody.House
                    if (houseMessageBody.houseId == args.autoSendHouse!!.houseId) {// 与当前房源一致
                        if (System.currentTimeMillis() - message.time < 24*3600*1000) {
                            sent = true
                        }
                    }
                }
            } else {
                for (message in data) {
                    if (message.content is MessageBody.House) {
                        val houseMessageBody = message.content as MessageBody.House
                        if (houseMessageBody.houseId == args.autoSendHouse!!.houseId) {// 与当前房源一致
                            if (System.currentTimeMillis() - message.time < 24*3600*1000) {
                                sent = true
                                break
                            }
                        }
                    }
                }
            }
            if (sent.not()) {
                sendHouseMessage(listOf(args.autoSendHouse!!), args.linkmanId, SendType.AUTO)
            }
        }
        // The image and text auto-sends have no duplicate check and go out whenever they are set,
        // regardless of what happened with the house card.
        if (args.autoSendImage != null) {
            sendImageMessage(listOf(args.autoSendImage!!), args.linkmanId, SendType.AUTO)
        }
        if (args.autoSendText != null) {
            sendTextMessage(args.autoSendText!!, args.linkmanId, SendType.AUTO)
        }
    }

    /**
     * Rebuilds the card's jumpLink with source forced to "app"; for example, "/p?a=1&source=web"
     * becomes "/p?a=1&source=app". A pair without "=" throws, is caught by runCatching and is
     * dropped, and "a=b=c" keeps only "b". Anything after a second "?" is lost, and values are not
     * re-encoded.
     */
    fun handleCardJump(bean: ChatMessageItem) {
        val url = (bean.message.content as MessageBody.Card).jumpLink
        if (url.isNullOrEmpty()) return
        val split = url.split("?")
        // An empty part before "?" returns without navigating.
        val realActionUrl = split.firstOrNull().let { if (it.isNullOrEmpty()) return else it }

        // This local map shadows the args property within this method. Being a LinkedHashMap, it
        // keeps the query order, so an existing source key stays in its original position.
        val args = mutableMapOf<String, String>()
        for (paramStr in split.getOrNull(1)?.split("&").orEmpty()) {
            runCatching {
                val param = paramStr.split("=")
                args[param[0]] = param[1]
            }
        }
        args["source"] = "app"
        val params = args.entries.joinToString(separator = "&") { "${it.key}=${it.value}" }


        Navigator.openWebPage("$realActionUrl?$params")
    }

    /**
     * Shows the loading indicator, and invokeOnCompletion hides it on every exit, including each
     * return@launch. A houseType outside HOUSE_TYPE_NAMES returns silently, and roomId starts from
     * houseShortId parsed as a Long, or 0.
     */
    fun clickHouse(bean: ChatMessageItem) {
        val message = bean.message
        viewModelScope.launch {
            uiEvent.showLoading.increment()

            val h = message.content as MessageBody.House
            if (!HOUSE_TYPE_NAMES.contains(h.houseType)) return@launch
            val houseTypeEnum = HouseTypeEnum.nameOf(h.houseType)
            var roomId: Long = h.houseShortId?.toLongOrNull() ?: 0L
            var roomOfflineStatus = false
            var queryId: String = ""

            when (houseTypeEnum) {
                HouseTypeEnum.RENT, HouseTypeEnum.SALE -> {
                    // Uses houseId unless it is empty, in which case it falls back to
                    // houseShortId, or to an empty string when that is null.
                    queryId = h.houseId.let { it.ifEmpty { null } ?: h.houseShortId.orEmpty() }

                    val res = residenceRepo.getRoomStatusById(queryId, houseTypeEnum.name, h.houseSource.orEmpty())
                    if (res.isSuccess) {
                        // For DISABLED, a toast is shown and the method stops. For ENABLED, the
                        // returned id is used. Any other status also takes the id but marks the
                        // house as offline, so the detail page opens as unpublished.
                        res.data().let { bean ->
                            when (bean.status) {
                                "DISABLED" -> {
                                    showAppToast("\u623f\u6e90\u5df2\u4e0b\u67b6")
                                    return@launch
                                }

                                "ENABLED" -> {
                                    roomId = bean.id ?: 0L
                                }

                                else -> {
                                    roomId = bean.id ?: 0L
                                    roomOfflineStatus = true
                                }
                            }
                        }
                    }

                    // Here bean is the clicked ChatMessageItem, because the response lambda's bean
                    // is out of scope. The city is pushed before launching and popped in the
                    // launch callback.
                    if (res.isSuccess) {
                        val args = ResidenceDetailArgs(
                            bizType = houseTypeEnum, id = roomId, internalId = h.houseId, brokerId = bean.brokerCode, isUnPublishHouse = roomOfflineStatus, roomSource = h.houseSource, brokerSource = bean.brokerSource,
                        )
                        val route = Navigator.navResidenceDetail(args)
                        CityEntity.pushRecentCity(h.cityCode)
                        Launcher.launch(route) {
                            CityEntity.popRecentCity()
                        }
                    } else {
                        showAppToast("\u83b7\u53d6\u623f\u6e90\u4fe1\u606f\u5931\u8d25")
                    }
                }

                HouseTypeEnum.NEWHOUSE -> {
                    // For a SPIDER source, houseShortId is used, or the empty queryId when it is
                    // null. Every other source uses houseId.
                    queryId = (h.houseShortId ?: queryId).let { if (h.houseSource == "SPIDER") it else h.houseId }

                    val res = newHouseRepo.getNewhouseStatusById(queryId)
                    if (res.isSuccess) {
                        res.data().let { bean ->
                            when (bean.status) {
                                "DISABLED" -> {
                                    showAppToast("\u697c\u76d8\u5df2\u4e0b\u67b6")
                                    return@launch
                                }

                                "ENABLED" -> {
                                    roomId = bean.id ?: 0L
                                }

                                else -> {
                                    roomId = bean.id ?: 0L
                                    roomOfflineStatus = true
                                }
                            }
                        }
                    }

                    if (res.isSuccess) {
                        val args = NewHouseDetailArgs(roomId, internalId = h.houseId, brokerId = bean.brokerCode, isUnPublishHouse = roomOfflineStatus)
                        val route = Navigator.navigate(NewHouseDetailPage::class, args)
                        CityEntity.pushRecentCity(h.cityCode)
                        Launcher.launch(route) {
                            CityEntity.popRecentCity()
                        }
                    } else {
                        showAppToast("\u83b7\u53d6\u697c\u76d8\u4fe1\u606f\u5931\u8d25")
                    }
                }


                // Auction houses open a web page instead of a detail screen. Any status other than
                // DISABLED opens auctionDetailUrl with citySimple (empty when null) and the
                // returned id, and no offline flag is applied.
                HouseTypeEnum.AUCTION -> {
                    queryId = h.houseId
                    val type = houseTypeEnum.name
                    val houseSource = h.houseSource

                    val res = residenceRepo.getRoomStatusById(queryId, type, houseSource.orEmpty())
                    if (res.isSuccess) {
                        res.data().let { bean ->
                            when (bean.status) {
                                "DISABLED" -> {
                                    showAppToast("\u623f\u6e90\u5df2\u4e0b\u67b6")
                                    return@launch
                                }

                                else -> {
                                    roomId = bean.id ?: 0L
                                    Navigator.openWebPage(WebConfig.auctionDetailUrl(bean.citySimple ?: "", roomId.toString()))
                                }
                            }
                        }
                    }

                    if (!res.isSuccess) {
                        showAppToast("\u83b7\u53d6\u623f\u6e90\u4fe1\u606f\u5931\u8d25")
                    }
                }

                else -> return@launch
            }
        }.invokeOnCompletion { uiEvent.hideLoading.increment() }
    }

    /**
     * The cast requires the message content to be an Image, otherwise a ClassCastException is
     * thrown. imgOssUrl is passed directly as the page argument.
     */
    fun showSingleImage(bean: ChatMessageItem) {
        val content = bean.message.content as MessageBody.Image
        val url = content.imgOssUrl
        Navigator.navigate(SingleImagePage::class, url)
    }

}
