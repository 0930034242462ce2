/*
 * Renders an owner's entrust form for selling or renting a home, with every field read from and
 * written to one shared EntrustViewModel. EntrustScreen stacks a title bar, a scrolling area
 * (banner, EntrustTab, EntrustBasicInfo) and a fixed submit button, then composes the dialogs and
 * three search pickers that the view model's visibility flags and lists drive. Picker choices are
 * written as indices into currentFormState, followed by a view model call for that level. Every
 * tappable element keeps its own remembered timestamp and drops taps that come within 500 ms of
 * the last accepted one. ContactSection hides the SMS code row when isPhoneSameAsPreference
 * returns true.
 */
package entrust.submit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import ui.base.UiEvent
import com.prisavex.online.data.activity.SelectCityPage
import com.prisavex.online.data.bean.main.OpenCityBean
import app.compose.showIconImage
import kotlinx.coroutines.launch
import broker.ui.GardenDialog
import picker.LayoutPicker
import com.prisavex.online.R
import navigation.Navigator
import app.compose.AppColors
import app.compose.ScrollableTabRow
import app.compose.ButtonShape
import widget.InputItem
import androidx.compose.ui.platform.LocalInspectionMode
import widget.ResultDialog
import widget.SearchPicker
import widget.SelectItem
import app.compose.drawTabIndicators
import app.compose.TitleBar
import androidx.compose.foundation.layout.navigationBarsPadding
import app.compose.shadow

/**
 * In inspection mode there is no ViewModelStoreOwner to back viewModel(), so the preview builds
 * the view model by reflection inside remember, keeping one instance across recompositions; at
 * runtime the normal viewModel() instance is used.
 */
@Composable
fun EntrustScreen(
    // 预览模式下通过反射直接创建 ViewModel
    viewModel: EntrustViewModel = if (LocalInspectionMode.current) {
        remember {
            // getConstructor needs a public constructor taking exactly one UiEvent; without one
            // the preview throws NoSuchMethodException.
            EntrustViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent())
        }
    } else {
        viewModel()
    }
) {
    // The key is a constant, so initCache runs once when the screen enters composition and is not
    // rerun on recomposition; it only runs again if the screen leaves and re-enters composition.
    LaunchedEffect(null) {
        viewModel.initCache()
    }

    Column(
        modifier = Modifier
            .background(AppColors.White)
            .fillMaxSize()
    ) {
        TitleBar("业主委托")
        // weight(1f) gives the scroll area only the height left after the title bar and the bottom
        // Row, so the submit button stays pinned below the scrolling content.
        Box(
            modifier = Modifier
                .weight(1f)
                .background(AppColors.Background)
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
        ) {
            // Box overlays the Column on the banner image, which is why the heading text is white
            // and uses top padding to sit on the picture.
            showIconImage(R.drawable.entrust_banner, Modifier.fillMaxWidth())
            Column {
                Text(
                    text = "将房源委托给栖居平台\n出售或出租",
                    modifier = Modifier.padding(start = 24.dp, top = 32.dp),
                    color = AppColors.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start
                )
                Text(
                    text = "专业经纪人助您快速成交",
                    modifier = Modifier.padding(start = 24.dp, top = 8.dp),
                    color = Color(0x99FFFFFF),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
                EntrustTab(viewModel)
                EntrustBasicInfo(viewModel)
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(Color(0x0D000000))
                .background(AppColors.White)
                .padding(bottom = 20.dp)
        ) {
            // Read during composition, so the button's alpha and enabled state follow whatever
            // state isFormValid reads; when false, the clickable ignores taps and the button is
            // drawn at 0.2 alpha.
            val submitEnabled = viewModel.isFormValid()
            Text(
                text = "发布委托",
                modifier = Modifier
                    .alpha(if (submitEnabled) 1f else 0.2f)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 8.dp)
                    .background(AppColors.Primary, ButtonShape)
                    .padding(12.dp)
                    .composed {
                        // 500ms 内的重复点击将被忽略
                        var lastClickTime by remember { mutableStateOf(0L) }
                        // composed gives this modifier its own remembered lastClickTime. Example:
                        // a tap at t=1000 submits and stores 1000; a tap at 1400 (diff 400) is
                        // dropped; a tap at 1501 (diff 501) submits. The first tap always passes
                        // because lastClickTime starts at 0.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = submitEnabled
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime > 500) {
                                viewModel.submit()
                                lastClickTime = currentTimeMillis
                            }
                        }
                    },
                color = AppColors.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }

    // Composed after the Column rather than inside it, so these overlays are not laid out in the
    // form's scroll area.
    GardenDialog(viewModel)
    LayoutPicker(viewModel)

    // Both texts switch on isSubmitSuccess alone, so any submission that is not a success shows
    // the "already entrusted" wording.
    val title = if (viewModel.isSubmitSuccess) "委托成功" else "重复委托"
    val message = if (viewModel.isSubmitSuccess) {
        "感谢您信任，经纪人将与您联系，请留意"
    } else {
        "当前房源正在委托中，请勿重复委托"
    }
    // The dismiss callback sets isSubmitted back to false, the same value passed in as the
    // dialog's first argument.
    ResultDialog(viewModel.isSubmitted, viewModel.isSubmitSuccess, title, message) {
        viewModel.isSubmitted = false
    }

    // Each picker lists names mapped from the matching currentFormState list; the chosen index is
    // stored before the follow-up call, so onBuildingChanged reads the new buildingIndex.
    SearchPicker(
        "输入楼栋名查找",
        viewModel.buildingDialogVisible,
        viewModel.currentFormState.buildings.map { it.name },
        viewModel.currentFormState.buildingIndex
    ) { viewModel.currentFormState.buildingIndex = it; viewModel.onBuildingChanged() }
    // Same pattern for units: unitIndex is written first, then onUnitSelected runs.
    SearchPicker(
        "输入单元名查找",
        viewModel.unitDialogVisible,
        viewModel.currentFormState.units.map { it.name },
        viewModel.currentFormState.unitIndex
    ) { viewModel.currentFormState.unitIndex = it; viewModel.onUnitSelected() }
    // Same pattern for rooms: roomIndex is written first, then fillRoomInfo runs.
    SearchPicker(
        "输入房号查找",
        viewModel.roomDialogVisible,
        viewModel.currentFormState.rooms.map { it.name },
        viewModel.currentFormState.roomIndex
    ) { viewModel.currentFormState.roomIndex = it; viewModel.fillRoomInfo() }
}

/**
 * Tabs come from tabTitles, and tabIndex is a State shared by the indicator and the text styling,
 * so a change moves the indicator and restyles the labels together. setTabIndex runs in a
 * coroutine from rememberCoroutineScope, which is cancelled when this composable leaves
 * composition.
 */
@Composable
fun EntrustTab(viewModel: EntrustViewModel) {
    val scope = rememberCoroutineScope()
    ScrollableTabRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 32.dp, end = 8.dp)
            .background(AppColors.White, RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
        indicator = { tabPositions -> drawTabIndicators(viewModel.tabIndex, tabPositions) }
    ) {
        viewModel.tabTitles.forEachIndexed { index, title ->
            val selected = viewModel.tabIndex.value == index
            Text(
                text = title,
                modifier = Modifier
                    .composed {
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime > 500) {
                                // Throttled like the submit button; the index captured from
                                // forEachIndexed is passed to setTabIndex.
                                scope.launch { viewModel.setTabIndex(index) }
                                lastClickTime = currentTimeMillis
                            }
                        }
                    }
                    .padding(vertical = 12.dp),
                color = if (selected) AppColors.TextPrimary else AppColors.TextSecondary,
                fontSize = if (selected) 17.sp else 15.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Padding outside the background leaves a gap around the white card, and padding inside it sets
 * the content inset. The rounded bottom corners pair with the tab row's rounded top corners, so
 * the tabs and fields read as one card.
 */
@Composable
fun EntrustBasicInfo(viewModel: EntrustViewModel, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .padding(bottom = 50.dp)
            .padding(horizontal = 8.dp)
            .background(AppColors.White, RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp))
            .padding(horizontal = 20.dp)
            .padding(bottom = 23.dp)
    ) {
        SelectItem(
            modifier = Modifier.composed {
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime > 500) {
                        // The city page returns a nullable item; null is ignored, so the current
                        // city stays unchanged, and only a non-null item reaches changeCity.
                        Navigator.navigate(SelectCityPage::class, false).onResult { item: OpenCityBean.City.Item? ->
                            if (item != null) {
                                viewModel.changeCity(item)
                            }
                        }
                        lastClickTime = currentTimeMillis
                    }
                }
            },
            title = "城市",
            value = viewModel.currentFormState.city.desc,
            isFirst = true
        )
        SelectItem(
            modifier = Modifier.composed {
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime > 500) {
                        // The garden row only calls resetSearch; the garden value shown comes from
                        // currentFormState.garden, with an empty string when it is null.
                        viewModel.resetSearch()
                        lastClickTime = currentTimeMillis
                    }
                }
            },
            title = "小区名称",
            value = viewModel.currentFormState.garden?.name ?: ""
        )
        SelectItem(
            modifier = Modifier.composed {
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime > 500) {
                        viewModel.showBuildingDialog()
                        lastClickTime = currentTimeMillis
                    }
                }
            },
            title = "楼栋",
            value = viewModel.buildingName
        )
        // The unit row is shown only when there are two or more units; with zero or one unit it is
        // hidden.
        if (viewModel.currentFormState.units.size > 1) {
            SelectItem(
                modifier = Modifier.composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime > 500) {
                            viewModel.showUnitDialog()
                            lastClickTime = currentTimeMillis
                        }
                    }
                },
                title = "单元",
                value = viewModel.unitName
            )
        }
        SelectItem(
            modifier = Modifier.composed {
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime > 500) {
                        viewModel.showRoomDialog()
                        lastClickTime = currentTimeMillis
                    }
                }
            },
            title = "房号",
            value = viewModel.roomName
        )
        SelectItem(
            modifier = Modifier.composed {
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime > 500) {
                        viewModel.onRoomTypeClick()
                        lastClickTime = currentTimeMillis
                    }
                }
            },
            title = "户型",
            value = viewModel.roomInfo
        )
        // The area pattern allows 1 to 5 integer digits and an optional point with up to 2
        // decimals: "12345.67" and "12." pass, "123456" and "1.234" fail. An empty input is
        // accepted but does not call updatePriceHint, so the previous hint stays.
        InputItem(
            title = "面积",
            value = viewModel.currentFormState.area,
            onValueChange = { viewModel.currentFormState.area = it },
            hint = "必填",
            unit = "㎡",
            numeric = true,
            regexValidation = { input ->
                val matches = Regex("^\\d{1,5}(?:\\.\\d{0,2})?$").matches(input)
                if (matches) {
                    // Called from inside the validation lambda, so the price hint updates on every
                    // matching keystroke before onValueChange stores the value.
                    viewModel.updatePriceHint(input)
                }
                input.isEmpty() || matches
            }
        )
        // Tab 0 shows a sale price in 万元 with a hint from validationMessage; any other tab shows
        // monthly rent. Both write the same price field, so a number typed on one tab remains
        // after switching.
        if (viewModel.tabIndex.value == 0) {
            InputItem(
                title = "售价",
                value = viewModel.currentFormState.price,
                onValueChange = { viewModel.currentFormState.price = it },
                hint = viewModel.validationMessage,
                unit = "万元",
                numeric = true,
                regexValidation = { input -> input.isEmpty() || Regex("^\\d{0,6}$").matches(input) }
            )
        } else {
            InputItem(
                title = "租金",
                value = viewModel.currentFormState.price,
                onValueChange = { viewModel.currentFormState.price = it },
                hint = "必填",
                unit = "元/月",
                numeric = true,
                regexValidation = { input -> input.isEmpty() || Regex("^\\d{0,6}$").matches(input) }
            )
        }
        // Accepts 0 to 10 characters from the CJK unified ideograph range or Latin letters.
        // Digits, spaces and punctuation fail, and empty input matches because of {0,10}.
        InputItem(
            title = "称呼",
            value = viewModel.currentFormState.userName,
            onValueChange = { viewModel.currentFormState.userName = it },
            hint = "必填，如何称呼您",
            error = viewModel.sensitiveWarning,
            regexValidation = { input -> Regex("^[\\u4E00-\\u9FA5A-Za-z]{0,10}$").matches(input) }
        )

        ContactSection(viewModel)
    }
}

/**
 * Renders the phone input, then, unless isPhoneSameAsPreference returns true, a code input, a
 * countdown-aware request button and a divider.
 */
@Composable
fun ContactSection(viewModel: EntrustViewModel) {
    InputItem(
        title = "手机",
        value = viewModel.currentFormState.phone,
        onValueChange = { viewModel.currentFormState.phone = it },
        hint = "必填",
        isPhone = true,
        numeric = true,
        regexValidation = { input ->
            if (input.contains("*")) {
                viewModel.currentFormState.phone = ""
                false
            } else {
                input.isEmpty() || Regex("^[\\d]{0,11}$").matches(input)
            }
        }
    )

    // 无需验证码时不显示验证码输入行
    if (viewModel.isPhoneSameAsPreference()) {
        // Returns from the whole composable, so the trailing divider Spacer is skipped along with
        // the code row.
        return
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "验证码",
            modifier = Modifier.width(60.dp),
            color = AppColors.TextLabel,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
        BasicTextField(
            value = viewModel.currentFormState.code,
            onValueChange = { value ->
                viewModel.currentFormState.code =
                    if (value.isNotEmpty() && !Regex("^\\d{0,6}$").matches(value)) {
                        viewModel.currentFormState.code
                    } else {
                        value
                    }
            },
            modifier = Modifier
                .padding(start = 31.dp)
                .weight(1f),
            textStyle = TextStyle(color = AppColors.TextPrimary, fontSize = 15.sp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            keyboardActions = KeyboardActions.Default,
            maxLines = 1,
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.padding(vertical = 16.dp)) {
                    // The placeholder is drawn only while the code is empty, and innerTextField is
                    // composed after it in the same Box so typed text sits on top.
                    if (viewModel.currentFormState.code.isEmpty()) {
                        Text(
                            text = "请输入验证码",
                            style = TextStyle(color = AppColors.TextHint, fontSize = 15.sp)
                        )
                    }
                    innerTextField()
                }
            }
        )

        // 倒计时期间显示剩余秒数，并将按钮文字置灰
        val codeText = buildAnnotatedString {
            // During a countdown of, say, 42, the label reads "42s " followed by the request text
            // in the hint color; at 0 it shows the plain request text.
            if (viewModel.countdownSeconds > 0) {
                append("${viewModel.countdownSeconds}s ")
                withStyle(SpanStyle(color = AppColors.TextHint)) {
                    append("获取验证码")
                }
            } else {
                append("获取验证码")
            }
        }
        // Taps are enabled only when the countdown is exactly 0, so requestSmsCode cannot fire
        // while seconds remain. The 500 ms throttle applies on top of this.
        val codeEnabled = viewModel.countdownSeconds == 0
        Text(
            text = codeText,
            modifier = Modifier.composed {
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = codeEnabled
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime > 500) {
                        viewModel.requestSmsCode()
                        lastClickTime = currentTimeMillis
                    }
                }
            },
            color = AppColors.Primary,
            fontSize = 14.sp
        )
    }
    // A 1dp divider under the code row, matching the separation between the other form rows.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(AppColors.Divider)
    )
}
