/*
 * Composables for the related question-and-answer section of a house detail page. DetailQA loads
 * recommended questions for a garden and house type, hides itself when it has none, and turns each
 * bean into an AskItemUIState. It renders each one with AnswerSummary, which nests BrokerHeader
 * when there are replies. The chat, call and ask lambdas that DetailQA builds are passed down
 * through AnswerSummary to the broker's icons. AskButton is a separate round button that opens the
 * ask page for a garden.
 */
package ad.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.AskAddArgs
import com.prisavex.online.data.activity.AskAddPage
import com.prisavex.online.data.activity.AskDetailArgs
import com.prisavex.online.data.activity.AskDetailPage
import com.prisavex.online.data.activity.AskHomePage
import com.prisavex.online.data.bean.ask.AskDetailBean
import com.prisavex.online.data.bean.broker.PhoneTypeEnum
import com.prisavex.online.data.bean.broker.call
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import app.compose.showIconImage
import app.compose.loadImage
import app.chat.startBrokerChat
import kotlinx.coroutines.launch
import navigation.Navigator
import repository.AskRepo
import com.prisavex.online.R
import app.state.EventTracker
import app.compose.CardShape
import app.compose.ColorPalette
import app.compose.LocalStateHolder
import app.compose.SmallShape
import app.compose.singleClick
import app.compose.TextStyles
import app.compose.shadow
import app.compose.placeholder
import app.util.applyImageSize
import app.util.resolve

/**
 * Shows the answerer's avatar, name and tag row, then the question on one line. The three action
 * icons appear only for brokers.
 */
@Composable
fun BrokerHeader(
    uiState: AskItemUIState,
    modifier: Modifier = Modifier,
    chat: () -> Unit,
    call: () -> Unit,
    ask: () -> Unit,
) {
    Column(modifier = modifier.padding(top = 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The inner Row takes all width left after the icons, so a long name shrinks instead
            // of pushing the icons off screen.
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                loadImage(
                    uiState.pictureUrl.applyImageSize(ImgSizeEnum.SZ_F100_100.size),
                    placeholder = painterResource(R.mipmap.ic_avatar_default),
                    modifier = Modifier
                        .size(31.dp)
                        .clip(CircleShape)
                        .placeholder(uiState.isPlaceholder())
                )

                // The weight(1f, fill = false) lets the name take only the width it needs but
                // ellipsize when space runs out, keeping the tag beside it visible.
                Text(
                    text = uiState.name,
                    fontSize = 13.sp,
                    color = ColorPalette.textPrimary,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .weight(1f, fill = false)
                        .placeholder(uiState.isPlaceholder()),
                    maxLines = 1,
                )

                // The tag colours switch on isBroker: a broker gets tagText on tagBackground,
                // anyone else gets textSecondary on tagBackgroundGray.
                val tagColor = ColorPalette.tagText.takeIf { uiState.isBroker } ?: ColorPalette.textSecondary
                val tagBackground = ColorPalette.tagBackground.takeIf { uiState.isBroker } ?: ColorPalette.tagBackgroundGray
                Text(
                    text = uiState.answerTag,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .background(tagBackground, SmallShape)
                        .padding(horizontal = 4.dp, vertical = 1.dp)
                        .placeholder(uiState.isPlaceholder()),
                    color = tagColor,
                )
            }

            if (uiState.isBroker) {
                // Each icon is a 31dp circle with 7dp inner padding, so the drawable gets 31 - 2 *
                // 7 = 17dp.
                showIconImage(
                    R.drawable.ic_qa_chat,
                    Modifier
                        .singleClick { chat() }
                        .size(31.dp)
                        .placeholder(uiState.isPlaceholder())
                        .background(ColorPalette.iconBackground, CircleShape)
                        .padding(7.dp)
                )
                showIconImage(
                    R.drawable.ic_qa_call,
                    Modifier
                        .singleClick { call() }
                        .padding(start = 12.dp)
                        .size(31.dp)
                        .placeholder(uiState.isPlaceholder())
                        .background(ColorPalette.iconBackground, CircleShape)
                        .padding(7.dp)
                )
                showIconImage(
                    R.drawable.ic_qa_ask,
                    Modifier
                        .singleClick { ask() }
                        .padding(start = 12.dp)
                        .size(31.dp)
                        .placeholder(uiState.isPlaceholder())
                        .background(ColorPalette.iconBackground, CircleShape)
                        .padding(7.dp)
                )
            }
        }

        // The end padding keeps the ellipsized question clear of the card edge.
        Text(
            text = uiState.question,
            fontSize = 13.sp,
            color = ColorPalette.textBody,
            lineHeight = 21.sp,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .padding(end = 12.dp, top = 12.dp)
                .placeholder(uiState.isPlaceholder()),
            maxLines = 1,
        )
    }
}

/**
 * Renders one item: up to two lines of answer text, the broker header when there are replies, and
 * the reply count. The modifier from the caller carries the card's click.
 */
@Composable
fun AnswerSummary(
    uiState: AskItemUIState,
    modifier: Modifier,
    chat: () -> Unit,
    call: () -> Unit,
    ask: () -> Unit,
) {
    Column(modifier = modifier) {
        // The map is remembered so the same inline content is reused across recompositions. Its
        // key must match the id passed to appendInlineContent, or the icon is not drawn.
        val inlineContent = remember {
            mapOf(
                "essence" to InlineTextContent(
                    Placeholder(20.sp, 19.sp, PlaceholderVerticalAlign.Center)
                ) {
                    Image(painter = painterResource(R.drawable.ic_essence), contentDescription = null)
                }
            )
        }
        val text = buildAnnotatedString {
            // For an essence answer, the icon is inlined before the text and followed by a space.
            // Otherwise the answer text starts the line directly.
            if (uiState.isEssence) {
                // essence
                appendInlineContent("essence")
                append(" ")
            }
            append(uiState.answer)
        }
        Text(
            text = text,
            modifier = Modifier.placeholder(uiState.isPlaceholder()),
            color = ColorPalette.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 19.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            inlineContent = inlineContent,
        )
        // With zero replies the header is skipped, but the count line below is still shown,
        // reading zero.
        if (uiState.answerCount > 0) {
            BrokerHeader(uiState, chat = chat, call = call, ask = ask)
        }
        Text(
            text = "共${uiState.answerCount}条回复",
            fontSize = 11.sp,
            color = ColorPalette.textHint,
            modifier = Modifier
                .padding(top = 8.dp)
                .placeholder(uiState.isPlaceholder()),
        )
    }
}
/**
 * 单个问答按钮
 */
@Composable
fun AskButton(
    visible:()-> Boolean,
    gardenId:()-> Long,//小区ID
    enter: String,
    modifier: Modifier = Modifier,
) {

    // When visible() is false nothing is composed at all, so there is no space, shadow or click
    // target.
    if(!visible())return

    // Padding comes before size, so 14dp of margin surrounds a 46dp circle. The shadow's 23dp
    // corner radius is half of 46, so the shadow matches the circle.
    Column(modifier = modifier
        .padding(14.dp)
        .size(46.dp)
        .shadow(Color(0x14000000), cornerRadius = 23.dp, blurRadius = 14.dp, offsetY = 3.dp)
        .background(ColorPalette.buttonBackground, CircleShape)
        .singleClick {
            // gardenId is a lambda read at click time, so the navigation gets the current garden
            // even if it changed after composition.
            Navigator.navigate(AskAddPage::class, AskAddArgs(enter, gardenId = gardenId()))
        },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(painter = painterResource(R.drawable.ic_ask_add), contentDescription = null, tint = ColorPalette.textBody)
        Text(text = "提问", fontSize = 10.sp, color = ColorPalette.textBody, fontWeight = FontWeight.Medium)
    }
    
}


/**
 * 相关问答
 */
@Composable
fun DetailQA(
    modifier: Modifier = Modifier,
    logParams: HashMap<String, Any>,
    visible:()-> Boolean,
    bizType: HouseTypeEnum,
    gardenId: Long,
    house: MessageBody.House?
){

    if(!visible())return

    // The scope is tied to this composition, so a phone call coroutine launched from it is
    // cancelled when the section leaves composition.
    val scope = rememberCoroutineScope()
    val refreshState = LocalStateHolder.current
    // Reloads whenever the page, the garden or the type changes. Until the first result arrives
    // the list is empty, so the card stays hidden rather than showing loading placeholders.
    val data by produceState(initialValue = listOf<AskDetailBean>(), refreshState.getPage(), gardenId, bizType) {
        // A non-positive garden id skips the request. The value stays at the initial empty list,
        // or at the last loaded list if an earlier key loaded one, because produceState keeps its
        // state across key changes.
        if (gardenId <= 0) return@produceState
        val data = resolve<AskRepo>().queryBizDetailRecommend(bizType.toString(), gardenId)
        // A failed request gives an empty list, which the check below turns into a hidden card.
        value = data.dataOrNull() ?: emptyList()
    }

    // Returning here means no header, no border and no "more" link are drawn when there is nothing
    // to list.
    if (data.isEmpty()) return
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, CardShape)
            .clip(CardShape)
            .padding(vertical = 19.dp, horizontal = 12.dp)
            ) {
        Row(modifier = Modifier.padding(bottom = 19.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text = "相关问答", style = TextStyles.sectionTitle)
            Spacer(Modifier.weight(1f))
            // The "more" link opens the question home page with no arguments, so it is not
            // filtered by this garden.
            Text(
                text = "更多",
                style = TextStyles.moreLink,
                modifier = Modifier.singleClick { Navigator.navigate(AskHomePage::class) }
            )
            Icon(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = null,
                tint = ColorPalette.textHint,
                modifier = Modifier
                    .padding(start = 2.dp)
                    .size(12.dp)
            )
        }

        // A divider is drawn before every item except the first, so three items get two dividers
        // between them.
        data.forEachIndexed { i, item ->
            if (i != 0) Divider(
                thickness = 0.5.dp,
                color = ColorPalette.divider,
                modifier = Modifier
                    .padding(vertical = 19.dp)
                    .fillMaxWidth()
            )

            // Arguments follow AnswerSummary's order: state, the card modifier, then the chat,
            // call and ask lambdas.
            AnswerSummary(
                AskItemUIState.from(item),
                Modifier
                    .fillMaxWidth()
                    .singleClick {
                        // Tapping anywhere on the item opens the question's detail page.
                        Navigator.navigate(AskDetailPage::class, AskDetailArgs(item.askQuestion))
                    },
                {
                    // Chat does nothing when the answer or its broker is missing. Tracking is sent
                    // only after a chat was started.
                    item.askAnswer?.broker?.let { broker ->
                        val entrance = StartEntranceType.QA
                        // House types other than sale, rent and new house fall back to COMMUNITY.
                        val businessType = when (bizType) {
                            HouseTypeEnum.SALE -> BusinessType.USED
                            HouseTypeEnum.RENT -> BusinessType.RENT
                            HouseTypeEnum.NEWHOUSE -> BusinessType.NEW_HOUSE
                            else -> BusinessType.COMMUNITY
                        }
                        Navigator.startBrokerChat(broker, entrance, businessType, houseMessageBody = house)
                        // The broker's keys go into a copy of the caller's log params.
                        EventTracker.HouseDetailTracker.trackImClick(bizType, HashMap<String, Any?>(logParams).apply {
                            // The order of writes matters: broker keys overwrite any caller key
                            // with the same name, and the two entrance keys overwrite both.
                            putAll(broker.fmtLogParams)
                            put("enterPositionEnum", entrance.name)
                            put("enterPosition", "问答")
                        })
                    }
                },
                {
                    // Call does nothing when there is no answer. The question id is sent as a
                    // string.
                    item.askAnswer?.let { askAnswer ->
                        scope.launch {
                            askAnswer.broker.call(PhoneTypeEnum.ASK, askAnswer.questionId.toString())
                            // Phone tracking is sent only when the answer has a broker, using the
                            // same key order as chat tracking.
                            askAnswer.broker?.let { broker ->
                                EventTracker.HouseDetailTracker.trackPhoneClick(bizType, HashMap<String, Any?>(logParams).apply {
                                    putAll(broker.fmtLogParams)
                                    put("enterPositionEnum", StartEntranceType.QA.name)
                                    put("enterPosition", "问答")
                                })
                            }
                        }
                    }
                },
                {
                    // Opens the ask page with the answering broker's id, which is null when the
                    // answer has no broker, and a fixed entrance label.
                    Navigator.navigate(
                        AskAddPage::class,
                        AskAddArgs("问答页", item.askAnswer?.broker?.id)
                    )
                },
            )
        }
    }
}
