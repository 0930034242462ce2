/*
 * Drives a two-tab sale/rent entrust form in which each tab owns an EntrustFormState, and
 * currentFormState points at the active one, so most methods read and write only the form on
 * screen. The user searches for a garden, then picks a building, unit and room through dialogs.
 * Their lists are fetched from GardenRepo on demand, and choosing a higher level clears the lower
 * selections. initCache seeds both forms with city and phone, and when an existing entrust is
 * passed in it refills the matching form from it. Room lookup and SMS sending first pass
 * CaptchaHelper, and submit screens the user name for sensitive words before sending an
 * EntrustReq, reporting the outcome through Compose state flags.
 */
package entrust.submit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.util.formatNumber
import app.util.isDevEnv
import app.util.resolve
import app.util.resolveLazy
import app.util.showAppToast
import com.prisavex.online.data.activity.EntrustArgs
import com.prisavex.online.data.bean.BizModuleEnum
import com.prisavex.online.data.bean.garden.BuildingBean
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.garden.RoomBean
import com.prisavex.online.data.bean.garden.UnitBean
import com.prisavex.online.data.bean.user.EntrustReq
import com.prisavex.online.data.bean.user.SendSmsReq
import com.prisavex.online.data.bean.user.SmsTemplateEnum
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.preferences.UserPreference
import event.GlobalEvent
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import repository.ExpandRepo
import repository.GardenRepo
import repository.MainRepo
import repository.UserRepo
import settings.CaptchaHelper
import ui.base.BaseViewModel
import ui.base.UiEvent

/**
 * Holds one EntrustFormState per tab, so switching tabs keeps each tab's half-filled values
 * instead of sharing them.
 */
class EntrustViewModel(uiEvent: UiEvent, val entrustArgs: EntrustArgs) :
    BaseViewModel(uiEvent) {
    /**
     * Each repository is resolved lazily on first use; the property names do not follow the
     * repository types, so check the type before calling through one.
     */
    private val gardenService by resolveLazy<GardenRepo>()
    private val entrustService by resolveLazy<UserRepo>()
    private val userService by resolveLazy<MainRepo>()
    private val commonService by resolveLazy<ExpandRepo>()

    /**
     * Index 0 is the sale tab and index 1 the rent tab; setTabIndex, updatePriceHint and submit
     * all rely on this order.
     */
    val tabTitles = listOf("出售", "出租")

    var tabIndex = mutableStateOf(0)
    val saleState = EntrustFormState()
    val rentState = EntrustFormState()
    /**
     * Starts on saleState and is reassigned only by setTabIndex; the getters below read through
     * it, so they follow tab switches automatically.
     */
    var currentFormState by mutableStateOf(saleState)
    /**
     * Holds the placeholder or the price hint; only updatePriceHint computes a hint, and resetForm
     * puts the placeholder back.
     */
    var validationMessage by mutableStateOf("必填")
    val searchKeyword = mutableStateOf("")
    /**
     * Search pane state: Default for a blank keyword, Loading while a request runs, then Empty or
     * Result.
     */
    var pageState by mutableStateOf(PageState.Default)
    val searchResults = mutableStateListOf<GardenBean>()
    var showGardenHint by mutableStateOf(false)
    var buildingDialogVisible = mutableStateOf(false)
    var unitDialogVisible = mutableStateOf(false)
    var roomDialogVisible = mutableStateOf(false)
    /**
     * Set by confirmRoom only after garden, building, unit and room are all present; cleared by
     * setRoomNumber whenever the room counts change.
     */
    var isRoomConfirmed by mutableStateOf(false)
    var isSubmitted by mutableStateOf(false)
    var isSubmitSuccess by mutableStateOf(false)
    /**
     * Whole seconds left on the active form's SMS code, updated by the loop that requestSmsCode
     * starts.
     */
    var countdownSeconds by mutableStateOf(0)
    val layoutPickerVisible = mutableStateOf(false)

    fun onRoomTypeClick() {
        layoutPickerVisible.value = true
    }

    /**
     * Clears only the active form; the other tab is untouched. Phone falls back to the stored
     * phone, or to empty text when none is stored.
     */
    fun resetForm() {
        currentFormState.garden = null
        currentFormState.buildingIndex = -1
        currentFormState.unitIndex = -1
        currentFormState.roomIndex = -1
        currentFormState.phone = UserPreference.phoneDesc ?: ""
        currentFormState.userName = ""
        currentFormState.area = ""
        currentFormState.price = ""
        validationMessage = "必填"
        resetRoomInfo()
    }

    /**
     * Resets area and the four room counts but leaves the selected room and the building, unit and
     * room indices as they are.
     */
    fun resetRoomInfo() {
        currentFormState.area = ""
        currentFormState.bedRoom = 0
        currentFormState.livingRoom = 0
        currentFormState.kitchen = 0
        currentFormState.bathRoom = 0
    }

    /**
     * When no entrust is passed in, the city comes from the resolved CityEntity, with its name
     * shown as desc and its pinyin used as name. Otherwise setTabIndex runs first so the fields
     * filled below land in the form that matches the entrust type. The loading indicator is hidden
     * in invokeOnCompletion, so it also goes away if the coroutine fails or is cancelled.
     */
    fun initCache() {
        viewModelScope.launch {
            uiEvent.showLoading()
            val bean = entrustArgs.entrustBean
            val city = if (bean == null) {
                val cityEntity = resolve<CityEntity>()
                OpenCityBean.City.Item(
                    desc = cityEntity.name,
                    name = cityEntity.pinyin,
                )
            } else {
                setTabIndex(if (!bean.isSaleEntrust) 1 else 0)
                currentFormState.garden = bean.garden
                // Buildings and units are requested in parallel; the loop then waits for both
                // before either result is read.
                val buildingsDeferred =
                    async { gardenService.fetchDicBuilding(bean.internalGardenId ?: "") }
                val unitsDeferred =
                    async { gardenService.fetchDicUnit(bean.internalBuildingId.toString()) }
                listOf(buildingsDeferred, unitsDeferred).forEach { it.await() }
                val building = buildingsDeferred.await()
                val buildings = building.data()
                // Units are applied only when the building list loaded, because unitIndex is
                // meaningless without a building.
                if (building.isSuccess && buildings != null) {
                    currentFormState.buildings.apply {
                        addAll(buildings)
                        // An id missing from the list falls back to index 0: for building ids [a,
                        // b] and internalBuildingId c, indexOf gives -1, so the first building is
                        // preselected.
                        currentFormState.buildingIndex =
                            buildings.map(BuildingBean::id).indexOf(bean.internalBuildingId).let { index ->
                                if (index < 0) 0 else index
                            }
                        val units = unitsDeferred.await().data()
                        if (units != null) {
                            currentFormState.units.apply {
                                addAll(units)
                                currentFormState.unitIndex =
                                    units.map(UnitBean::id).indexOf(bean.internalUnitId).let { index ->
                                        if (index < 0) 0 else index
                                    }
                            }
                        }
                    }
                }

                currentFormState.room = RoomBean(bean.internalRoomId ?: "", bean.roomNumber ?: "")
                currentFormState.bedRoom = bean.bedRoom
                currentFormState.livingRoom = bean.livingRoom
                currentFormState.bathRoom = bean.bathRoom
                currentFormState.kitchen = bean.kitchen
                currentFormState.area = bean.houseArea.formatNumber()
                currentFormState.userName = bean.userName ?: ""
                currentFormState.price = bean.expectedPriceDesc.toInt().toString()

                OpenCityBean.City.Item(
                    desc = bean.cityDesc ?: "",
                    name = bean.city ?: "",
                )
            }
            // Both forms get the same city and stored phone on both branches, so a tab the entrust
            // did not fill still starts with them.
            saleState.city = city
            saleState.phone = UserPreference.phoneDesc ?: ""
            rentState.city = city
            rentState.phone = UserPreference.phoneDesc ?: ""
        }.invokeOnCompletion { uiEvent.hideLoading() }
    }

    val sensitiveWarning
        get() = currentFormState.sensitiveWarning

    val roomName
        get() = currentFormState.room?.name ?: ""

    /**
     * Empty text while all four counts are zero; otherwise, for example, 3, 2, 1, 1 gives
     * "3室2厅1厨1卫".
     */
    val roomInfo
        get() = currentFormState.let {
            if (it.bedRoom == 0 && it.livingRoom == 0 && it.kitchen == 0 && it.bathRoom == 0) {
                ""
            } else {
                "${it.bedRoom}室${it.livingRoom}厅${it.kitchen}厨${it.bathRoom}卫"
            }
        }

    val unitName
        get() = currentFormState.unit?.name ?: ""

    val buildingName
        get() = currentFormState.building?.name ?: ""

    /**
     * A blank keyword resets the pane without a request. The keyword is written back to
     * searchKeyword because fetchGardens reads it from there, not from the argument.
     */
    fun search(keyword: String = searchKeyword.value) {
        if (keyword.isBlank()) {
            pageState = PageState.Default
            return
        }
        pageState = PageState.Loading
        if (keyword != searchKeyword.value) {
            searchKeyword.value = keyword
        }
        viewModelScope.launch {
            fetchGardens()
        }
    }

    /**
     * Searches by keyword within the active form's city name. A null, failed or empty response
     * sets Empty but leaves searchResults holding the previous hits; the list is replaced only
     * when new items arrive.
     */
    private fun fetchGardens() {
        viewModelScope.launch {
            val resp = gardenService.fetchDicGarden(searchKeyword.value, currentFormState.city.name)
            val data = resp.dataOrNull()?.items
            if (data.isNullOrEmpty()) {
                pageState = PageState.Empty
            } else {
                searchResults.clear()
                searchResults.addAll(data)
                pageState = PageState.Result
            }
        }
    }

    /**
     * Only 0 selects the sale form; any other index selects the rent form.
     */
    fun setTabIndex(index: Int) {
        tabIndex.value = index
        currentFormState = if (index == 0) saleState else rentState
    }

    /**
     * The guards run in selection order, so the toast names the first missing level. The building
     * and unit ids are read before the captcha, so the room request uses the selection made at
     * click time.
     */
    fun showRoomDialog() {
        if (currentFormState.garden == null) {
            showAppToast("请先选择小区")
            return
        }
        if (currentFormState.buildingIndex < 0) {
            showAppToast("请先选择楼栋")
            return
        }
        if (currentFormState.unitIndex < 0) {
            showAppToast("请先选择单元")
            return
        }
        val buildingId = currentFormState.building?.id ?: ""
        val unitId = currentFormState.unit?.id ?: ""

        // The captcha callback supplies ticket and randStr, which fetchDicRoom needs to be
        // accepted.
        CaptchaHelper.verify { ticket, randStr ->
            viewModelScope.launch {
                uiEvent.showLoading()
                val room = gardenService.fetchDicRoom(ticket, randStr, unitId, buildingId)
                if (room.isSuccess) {
                    // A successful but empty list only shows a toast, and the room dialog stays
                    // hidden; a failure shows the server message instead.
                    if (room.data().isNullOrEmpty()) {
                        showAppToast("当前单元没有可委托房源")
                    } else {
                        currentFormState.rooms.apply {
                            clear()
                            addAll(room.data() ?: emptyList())
                            roomDialogVisible.value = true
                        }
                    }
                }
                if (!room.isSuccess) {
                    showAppToast(room.msg())
                }
            }.invokeOnCompletion { uiEvent.hideLoading() }
        }
    }

    /**
     * The city changes only if ExpandRepo reports the entrust module open for that city name. On
     * success the active form's city is set and the form is reset; the other tab keeps its city.
     */
    fun changeCity(city: OpenCityBean.City.Item) {
        viewModelScope.launch {
            uiEvent.showLoading()
            if (!commonService.isShowModel(BizModuleEnum.Entrust, city.name)) {
                showAppToast("该城市暂未开通")
            } else {
                currentFormState.city = city
                resetForm()
            }
        }.invokeOnCompletion { uiEvent.hideLoading() }
    }

    /**
     * formState is captured once, so if the tab changes while the request runs, the fetched
     * buildings still go to the form that asked for them.
     */
    fun showBuildingDialog() {
        val formState = currentFormState
        if (formState.garden == null) {
            showAppToast("请先选择小区")
            return
        }
        // Buildings are fetched only while none is selected; once buildingIndex is set, the cached
        // list is shown without a new request.
        if (formState.buildingIndex < 0) {
            val gardenId = formState.garden?.internalId ?: ""
            viewModelScope.launch {
                uiEvent.showLoading()
                val building = gardenService.fetchDicBuilding(gardenId)
                if (building.isSuccess) {
                    if (building.data().isNullOrEmpty()) {
                        showAppToast("当前小区没有可委托楼栋")
                    } else {
                        formState.buildings.apply {
                            clear()
                            addAll(building.data() ?: emptyList())
                            buildingDialogVisible.value = true
                        }
                    }
                }
                if (!building.isSuccess) {
                    showAppToast(building.msg())
                }
            }.invokeOnCompletion { uiEvent.hideLoading() }
        } else {
            buildingDialogVisible.value = true
        }
    }

    fun showUnitDialog() {
        if (currentFormState.garden == null) {
            showAppToast("请先选择小区")
            return
        }
        if (currentFormState.buildingIndex < 0) {
            showAppToast("请先选择楼栋")
            return
        }
        // A chosen unit means the cached list is still valid. onBuildingChanged sets unitIndex to
        // -1 so that a new building forces a fresh fetch here.
        if (currentFormState.unitIndex >= 0) {
            unitDialogVisible.value = true
            return
        }
        val buildingId = currentFormState.building?.id ?: ""
        viewModelScope.launch {
            uiEvent.showLoading()
            val unit = gardenService.fetchDicUnit(buildingId)
            if (unit.isSuccess) {
                if (unit.data().isNullOrEmpty()) {
                    showAppToast("当前楼栋没有可委托单元")
                } else {
                    currentFormState.units.apply {
                        clear()
                        addAll(unit.data() ?: emptyList())
                        // Closes the building dialog before the next one opens.
                        buildingDialogVisible.value = false
                        // A single building with exactly one unit skips the unit dialog: index 0
                        // is selected and the room lookup starts straight away.
                        val shouldSkipUnit =
                            currentFormState.building?.isSingleBuilding() == true && size == 1
                        if (shouldSkipUnit) {
                            currentFormState.unitIndex = 0
                            currentFormState.roomIndex = -1
                            showRoomDialog()
                        } else {
                            unitDialogVisible.value = true
                        }
                    }
                }
            }
            if (!unit.isSuccess) {
                showAppToast(unit.msg())
            }
        }.invokeOnCompletion { uiEvent.hideLoading() }
    }

    /**
     * Clears the keyword and results pane and turns the garden hint back on.
     */
    fun resetSearch() {
        searchKeyword.value = ""
        pageState = PageState.Default
        showGardenHint = true
    }

    /**
     * Uses the same ordered checks as showRoomDialog, plus a selected room.
     */
    fun confirmRoom() {
        if (currentFormState.garden == null) {
            showAppToast("请先选择小区")
            return
        }
        if (currentFormState.buildingIndex < 0) {
            showAppToast("请先选择楼栋")
            return
        }
        if (currentFormState.unitIndex < 0) {
            showAppToast("请先选择单元")
            return
        }
        if (currentFormState.room == null) {
            showAppToast("请先选择房号")
            return
        }
        isRoomConfirmed = true
    }

    /**
     * Ignores a negative unitIndex; otherwise it drops the old room choice and counts before
     * loading rooms for the new unit.
     */
    fun onUnitSelected() {
        if (currentFormState.unitIndex >= 0) {
            currentFormState.roomIndex = -1
            resetRoomInfo()
            showRoomDialog()
        }
    }

    /**
     * Clearing unitIndex here is what makes showUnitDialog refetch units for the newly chosen
     * building.
     */
    fun onBuildingChanged() {
        if (currentFormState.buildingIndex >= 0) {
            resetRoomInfo()
            currentFormState.unitIndex = -1
            currentFormState.roomIndex = -1
            showUnitDialog()
        }
    }

    /**
     * Any change to the counts withdraws an earlier room confirmation.
     */
    fun setRoomNumber(bedRoom: Int, livingRoom: Int, kitchen: Int, bathRoom: Int) {
        isRoomConfirmed = false
        currentFormState.bedRoom = bedRoom
        currentFormState.livingRoom = livingRoom
        currentFormState.kitchen = kitchen
        currentFormState.bathRoom = bathRoom
    }

    /**
     * Clearing the indices makes showBuildingDialog fetch buildings for the new garden. Because
     * resetRoomInfo has just blanked the area, updatePriceHint shows the placeholder on the sale
     * tab when the garden has a positive average price.
     */
    fun selectGarden(gardenBean: GardenBean) {
        currentFormState.garden = gardenBean
        resetRoomInfo()
        currentFormState.buildingIndex = -1
        currentFormState.unitIndex = -1
        currentFormState.roomIndex = -1
        showGardenHint = false
        updatePriceHint(currentFormState.area)
        showBuildingDialog()
    }

    /**
     * Does nothing without a selected room; otherwise it copies the room's area and counts into
     * the form and refreshes the price hint.
     */
    fun fillRoomInfo() {
        val room = currentFormState.room ?: return
        resetRoomInfo()
        currentFormState.area = room.buildingArea.formatNumber()
        updatePriceHint(room.buildingArea.formatNumber())
        setRoomNumber(room.bedRoom, room.livingRoom, room.kitchen, room.bathRoom)
    }

    /**
     * The phone must be exactly 11 digits starting with 1, checked before the captcha is shown.
     */
    fun requestSmsCode() {
        if (!currentFormState.phone.matches("^1[\\d]{10}$".toRegex())) {
            showAppToast("请输入正确的电话号码")
            return
        }
        CaptchaHelper.verify { ticket, randStr ->
            viewModelScope.launch {
                uiEvent.showLoading()
                val result = entrustService.sendSms(
                    SendSmsReq(
                        phone = currentFormState.phone,
                        randstr = randStr,
                        ticket = ticket,
                        template = SmsTemplateEnum.CHECK_TEMPLATE
                    )
                )
                if (result.isSuccess) {
                    var now = System.currentTimeMillis()
                    // The code lasts 60 seconds, or 15 in the dev environment, and the expiry is
                    // kept per form.
                    currentFormState.smsExpireTime = now + (if (isDevEnv) 15 else 60) * 1000
                    // Each successful send starts its own loop. It keeps running while either
                    // form's expiry is after the last sampled time, but it shows only the active
                    // form's remaining time, truncated to whole seconds, so 59.6 s left displays
                    // 59.
                    viewModelScope.launch {
                        // Keep ticking while either form still has an unexpired code
                        while (saleState.smsExpireTime > now || rentState.smsExpireTime > now) {
                            now = System.currentTimeMillis()
                            countdownSeconds = if (currentFormState.smsExpireTime > System.currentTimeMillis()) {
                                ((currentFormState.smsExpireTime - System.currentTimeMillis()) / 1000).toInt()
                            } else {
                                0
                            }
                            delay(500)
                        }
                    }
                    showAppToast("发送成功")
                } else {
                    showAppToast(result.msg())
                }
            }.invokeOnCompletion { uiEvent.hideLoading() }
        }
    }

    /**
     * Runs only on the sale tab, and only for a garden with a positive average price; otherwise
     * the current message stays. Example with area "100" and avgPrice 30000: the reference price
     * is 100 × 30000 / 10000 = 300, and the range is 270 to 345 (0.9 and 1.15 times that).
     */
    fun updatePriceHint(area: String) {
        if (tabIndex.value != 0) {
            return
        }
        val garden = currentFormState.garden ?: return
        if (garden.avgPrice <= 0) {
            return
        }

        validationMessage =
            if (area.isBlank()) {
                "必填"
            } else {
                if (garden.isReferPrice()) {
                    "此房源指导价为${(area.toDouble() * garden.avgPrice / 10000).toInt()}万元"
                } else {
                    "定价为${(area.toDouble() * garden.avgPrice * 0.9 / 10000).toInt()}" +
                            "-${(area.toDouble() * garden.avgPrice * 1.15 / 10000).toInt()}万更容易卖出"
                }
            }
    }

    /**
     * The sensitive-word check must pass before the entrust is sent: any hit sets the warning and
     * stops, a failed check shows its message and stops, and a clean result clears the warning.
     */
    fun submit() {
        viewModelScope.launch {
            uiEvent.showLoading()
            val words =
                userService.matchSensitiveWord(currentFormState.userName)
            if (words.isSuccess) {
                if (words.data().isNullOrEmpty()) {
                    currentFormState.sensitiveWarning = ""
                } else {
                    currentFormState.sensitiveWarning = "*内容含敏感词：${words.data()?.joinToString("、")}"
                    return@launch
                }
            }
            if (!words.isSuccess) {
                showAppToast(words.msg())
                return@launch
            }

            val garden = currentFormState.garden
            val building = currentFormState.building
            val unit = currentFormState.unit
            val room = currentFormState.room

            // When the phone equals the stored phone, phoneCode and userPhone are both sent empty,
            // so no SMS code is needed.
            val isSame = isPhoneSameAsPreference()
            val result = entrustService.insertEntrust(
                EntrustReq(
                    bathRoom = currentFormState.bathRoom,
                    bedRoom = currentFormState.bedRoom,
                    livingRoom = currentFormState.livingRoom,
                    kitchen = currentFormState.kitchen,
                    houseArea = currentFormState.area.toDouble(),
                    cityEnum = currentFormState.city.name,
                    entrustType = if (tabIndex.value == 0) "SALE_ENTRUST" else "RENT_ENTRUST",
                    expectedPrice = currentFormState.price.toInt(),
                    gardenId = garden?.id.toString(),
                    internalGardenId = garden?.internalId ?: "",
                    internalBuildingId = building?.id ?: "",
                    internalUnitId = unit?.id ?: "",
                    internalRoomId = room?.id ?: "",
                    roomNumber = room?.name ?: "",
                    unitName = unit?.name ?: "",
                    gardenName = garden?.name ?: "",
                    buildingName = building?.name ?: "",
                    userName = currentFormState.userName,
                    phoneCode = if (isSame) "" else currentFormState.code,
                    userPhone = if (isSame) "" else currentFormState.phone,
                ),
            )
            // Success resets the active form, broadcasts entrustChanged and raises both result
            // flags.
            if (result.isSuccess) {
                resetForm()
                GlobalEvent.entrustChanged()
                isSubmitted = true
                isSubmitSuccess = true
            }
            if (!result.isSuccess) {
                // Status E5015 is shown as a submitted-but-failed result rather than a toast;
                // E5004 shows the server message, and any other status shows a generic failure
                // toast.
                if (result.status() == "E5015") {
                    isSubmitted = true
                    isSubmitSuccess = false
                } else {
                    showAppToast(if (result.status() == "E5004") result.msg() else "委托失败，请稍后再试")
                }
            }
        }.invokeOnCompletion { uiEvent.hideLoading() }
    }

    /**
     * Returns false when no phone is stored, because the form's phone is compared against null.
     */
    fun isPhoneSameAsPreference(): Boolean {
        return currentFormState.phone == UserPreference.phoneDesc
    }

    /**
     * The parentheses group the phone rule: either an 11-character phone with a 6-character code,
     * or the stored phone. Garden, building and unit are not checked here; only the room, area,
     * price and user name are.
     */
    fun isFormValid(): Boolean {
        val isValid =
            currentFormState.room != null
                    && currentFormState.area.isNotBlank()
                    && (currentFormState.phone.length == 11 && currentFormState.code.length == 6 || isPhoneSameAsPreference())
                    && currentFormState.price.isNotBlank()
                    && currentFormState.userName.isNotBlank()
        return isValid
    }
}
