/*
 * Builds the broker section of a listing detail screen: a paged list of recommended broker cards
 * and a two-column grid of preset questions for the primary broker. BrokerSection decides which
 * parts appear and splits brokerList into pages of three for a horizontal pager, drawing one
 * BrokerCard per broker. Every card and the question grid log exposure through
 * EventTracker.HouseDetailTracker, and each tap logs a click before it reaches a caller callback
 * (chat, question, call) or broker-detail navigation. Log payloads are built by copying the
 * caller's logMaps into a new map and adding the broker's fmtLogParams plus entrance-position
 * keys, so the caller's map is never written to.
 */
package ad.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.showBrokerAvatar
import app.compose.showIconImage
import app.compose.AppTypography
import app.compose.singleClick
import ad.compose.PagerIndicators.PagerDotRow
import com.prisavex.online.R
import app.compose.AppShapes
import app.compose.ColorPalette
import app.compose.RunOnceEffect
import app.compose.VerticalGrid
import app.state.EventTracker
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.BrokerCardPage
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.naviBrokerDetail
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import navigation.Navigator

/**
 * The section has two optional parts: recommended brokers on top, driven by brokerList, and
 * questions below, driven by broker and questionList. The section disappears entirely when neither
 * part has anything to show.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun BrokerSection(
    logMaps: HashMap<String, Any>,
    broker: BrokerBean?,
    brokerList: List<BrokerBean>,
    questionList: List<String>,
    bizType: HouseTypeEnum,
    chat: (BrokerBean) -> Unit,
    question: (String) -> Unit,
    call: (BrokerBean) -> Unit,
    modifier: Modifier = Modifier,
    isSearchHouse:Boolean = false,
) {
    // Search-house mode hides the whole section, whatever data is passed.
    if(isSearchHouse){
        return
    }
    // Questions are only offered when the broker accepts instant messages
    val showQuestions = broker != null && broker.enableIM && questionList.isNotEmpty()
    // With no question block and no brokers, nothing is drawn, so an empty white card never
    // appears. For example, broker = null and brokerList = [] returns here.
    if (!showQuestions && brokerList.isEmpty()) {
        return
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, AppShapes.section),
        verticalArrangement = Arrangement.Top,
    ) {
        if (brokerList.isNotEmpty()) {
            Text(
                text = "推荐经纪人", modifier = Modifier
                    .padding(start = 12.dp, top = 20.dp, bottom = 12.dp),
                style = AppTypography.sectionTitle
            )
            // The row of service tags is shown only for new-house listings.
            if (bizType == HouseTypeEnum.NEWHOUSE) {
                ServiceTags()
            }
            // Three brokers per page
            val pages = brokerList.chunked(3)
            // Pager state lives across recompositions, so the current page survives data-driven
            // redraws.
            val pagerState = rememberPagerState()
            HorizontalPager(
                count = pages.size,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp * pages[0].size),
                state = pagerState,
                verticalAlignment = Alignment.Top
            ) { pageIndex ->
                Column {
                    pages[pageIndex].forEach { broker ->
                        BrokerCard(
                            logMaps,
                            broker,
                            bizType,
                            chat,
                            call,
                            modifier = Modifier
                                .padding(horizontal = 12.dp, vertical = 4.dp)
                        )
                    }
                }
            }
            // Dots appear only when there is more than one page to swipe. Otherwise an 8dp spacer
            // supplies the bottom gap the indicator's padding would have given.
            if (pages.size > 1) {
                PagerDotRow(
                    pagerState,
                    4.dp,
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 12.dp)
                )
            } else {
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
        if (showQuestions) {
            // Insertion order decides which values win on duplicate keys. logMaps goes in first,
            // the broker's fmtLogParams overwrite it, and the two entrance keys overwrite both.
            // The !! relies on showQuestions, which is true only when broker is non-null.
            val questionLogs = HashMap<String, Any?>().apply {
                putAll(logMaps)
                putAll(broker!!.fmtLogParams)
                put("enterPositionEnum", StartEntranceType.QUESTION.name)
                put("enterPosition", "提问")
            }
            // The exposure call sits inside RunOnceEffect rather than directly in the composable
            // body, where it would run on every recomposition.
            RunOnceEffect {
                EventTracker.HouseDetailTracker.trackImExposure(bizType, questionLogs)
            }
            // When there are no brokers, the broker title above was skipped, so the question block
            // draws its own heading.
            if (brokerList.isEmpty()) {
                Text(
                    text = "咨询经纪人", modifier = Modifier
                        .padding(start = 12.dp, top = 20.dp, bottom = 12.dp),
                    style = AppTypography.sectionTitle
                )
            }
            // Questions are laid out two per row. A tap logs an IM click with the same payload as
            // the exposure, then hands the question text to the caller.
            VerticalGrid(
                2,
                questionList,
                Modifier.padding(start = 8.dp, end = 8.dp, bottom = 16.dp)
            ) { _, text ->
                TitleRow(
                    text,
                    Modifier
                        .padding(4.dp)
                        .fillMaxWidth()
                        .singleClick {
                            EventTracker.HouseDetailTracker.trackImClick(bizType, questionLogs)
                            question(text)
                        }
                )
            }
        }
    }
}

/**
 * One 72dp row per broker. It holds the avatar, a column with name, store, certificate and role,
 * an optional chat button and an always-present call button.
 */
@Composable
private fun BrokerCard(
    logMaps: HashMap<String, Any>,
    broker: BrokerBean,
    houseType: HouseTypeEnum,
    onChatBroker: (BrokerBean) -> Unit,
    onCallBroker: (BrokerBean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Unlike the question logs, the entrance keys are inserted first here. Matching keys in
    // logMaps or fmtLogParams therefore replace them in the exposure payload.
    val logs = HashMap<String, Any?>().apply {
        put("enterPositionEnum", StartEntranceType.RECOMMEND_STAND.name)
        put("enterPosition", "推荐展位")
        putAll(logMaps)
        putAll(broker.fmtLogParams)
    }
    // IM and phone exposure are logged together, once per card composition.
    RunOnceEffect {
        EventTracker.HouseDetailTracker.trackImExposure(houseType, logs)
        EventTracker.HouseDetailTracker.trackPhoneExposure(houseType, logs)
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(
                Brush.horizontalGradient(listOf(Color(0xFFF7F7F7), Color.White)),
                AppShapes.card
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping the avatar opens the broker detail and logs a picture click. The payload is a
        // fresh copy of logMaps plus position, phone and broker id, so logMaps itself is left
        // unchanged.
        showBrokerAvatar(
            broker,
            Modifier
                .padding(start = 12.dp)
                .size(46.dp)
                .clip(CircleShape)
                .singleClick {
                    naviBrokerDetail(broker)
                    EventTracker.HouseDetailTracker.trackBrokerPictureClick(houseType, HashMap<String, Any?>(logMaps).apply {
                        put("enterPosition", "推荐展位")
                        put("phone", broker.phone)
                        put("brokerId", broker.id)
                    })
                }
        )
        // weight(1f) gives the text column all width left between the avatar and the buttons.
        // Tapping it does the same as tapping the avatar: navigation plus a picture-click log.
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .weight(1f)
                .singleClick {
                    naviBrokerDetail(broker)
                    EventTracker.HouseDetailTracker.trackBrokerPictureClick(houseType, HashMap<String, Any?>(logMaps).apply {
                        put("enterPosition", "推荐展位")
                        put("phone", broker.phone)
                        put("brokerId", broker.id)
                    })
                }
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = broker.name ?: "",
                    color = ColorPalette.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                // The value is copied to a local so the null-or-empty check smart-casts it to a
                // non-null String for Text.
                val storeName = broker.storeName
                if (!storeName.isNullOrEmpty()) {
                    // weight(1f, false) lets the store tag shrink and ellipsize when the name
                    // leaves too little room, without stretching to fill spare width.
                    Text(
                        text = storeName,
                        color = ColorPalette.tagText,
                        fontSize = 11.sp,
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .weight(1f, false)
                            .border(0.5.dp, ColorPalette.tagBorder, AppShapes.tag)
                            .padding(horizontal = 4.dp, vertical = 1.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // The certificate icon appears only when the certificate image list is present and
                // non-empty. Tapping it opens BrokerCardPage with the certification object, which
                // the same condition shows to be non-null.
                if(broker.employmentCertification?.certificateImages.orEmpty().isNotEmpty()){
                    showIconImage(
                        R.mipmap.icon_certificate,
                        Modifier
                            .padding(start = 4.dp)
                            .size(21.dp, 19.dp)
                            .singleClick {
                                Navigator.navigate(BrokerCardPage::class, broker.employmentCertification!!)
                            },
                        ContentScale.FillBounds
                    )
                }
            }
            // The certificate-number line is drawn only when the number is non-empty, so no blank
            // 2dp-padded line is left.
            if(broker.employmentCertification?.certificateNumber.orEmpty().isNotEmpty()){
                Text(
                    text = broker.employmentCertification?.certificateNumber
                        ?: "",
                    color = ColorPalette.textTertiary,
                    fontSize = 10.sp,
                    modifier = Modifier.padding(top = 2.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The local copy again lets the empty check smart-cast, as with storeName.
            val roleDesc = broker.roleDesc
            if(!roleDesc.isNullOrEmpty()){
                Text(
                    text = roleDesc,
                    color = ColorPalette.textSecondary,
                    fontSize = 10.sp,
                    modifier = Modifier.padding(top = 2.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // The chat button exists only for brokers with IM enabled.
        if(broker.enableIM){
            showIconImage(
                R.drawable.icon_holeson_16px,
                Modifier
                    .padding(end = 12.dp)
                    .size(35.dp)
                    .background(Color(0xFFF2FBFF), CircleShape)
                    .padding(8.dp)
                    .singleClick {
                        // The IM click is logged before onChatBroker runs, so the event is
                        // recorded even if the callback navigates away. The payload again uses a
                        // copy of logMaps.
                        EventTracker.HouseDetailTracker.trackImClick(houseType, HashMap<String, Any?>(logMaps).apply {
                            put("enterPositionEnum", StartEntranceType.RECOMMEND_STAND.name)
                            put("enterPosition", "推荐展位")
                            putAll(broker.fmtLogParams)
                        })
                        onChatBroker(broker)
                    }
            )
        }
        // The call button is drawn for every broker regardless of IM.
        showIconImage(
            R.drawable.icon_call_canvas,
            Modifier
                .size(35.dp)
                .background(Color(0xFFF2FBFF), CircleShape)
                .padding(8.dp)
                .singleClick {
                    // The phone click is logged with the same layering as the chat click: logMaps
                    // first, then entrance keys, then fmtLogParams overwriting them. onCallBroker
                    // runs afterwards.
                    EventTracker.HouseDetailTracker.trackPhoneClick(houseType, HashMap<String, Any?>(logMaps).apply {
                        put("enterPositionEnum", StartEntranceType.RECOMMEND_STAND.name)
                        put("enterPosition", "推荐展位")
                        putAll(broker.fmtLogParams)
                    })
                    onCallBroker(broker)
                }
        )

    }
}

/**
 * A fixed row of four labels, each preceded by a check icon. It has no inputs beyond layout.
 */
@Composable
private fun ServiceTags(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.padding(start = 12.dp, bottom = 16.dp)
    ) {
        listOf("免费服务", "专车接送", "客户至上", "客观分析").forEach { text ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                showIconImage(R.drawable.icon_box_gou)
                Text(
                    text = text,
                    color = Color(0xFF2D3A40),
                    fontSize = 11.sp,
                    modifier = Modifier.padding(start = 2.dp, end = 16.dp)
                )
            }
        }
    }
}

/**
 * A 32dp chip that displays a single question. SpaceBetween keeps the arrow at the right edge, and
 * long text is cut to one ellipsized line.
 */
@Composable
private fun TitleRow(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .height(32.dp)
            .background(ColorPalette.chipBackground, AppShapes.card)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = ColorPalette.textPrimary,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The arrow is decorative, so it has no content description.
        Icon(
            painter = painterResource(R.drawable.icon_arrow_right_canvas),
            contentDescription = null,
            modifier = Modifier.size(10.dp),
            tint = ColorPalette.textSecondary
        )
    }
}
