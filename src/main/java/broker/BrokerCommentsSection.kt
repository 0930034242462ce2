/*
 * Renders a white card with a title row and up to two comments that have a broker attached.
 * Comments without a broker are dropped first, and if none remain nothing is composed. The visible
 * entries go to CommentList together with the item content slot and the chat, call and
 * broker-click callbacks, passed through unchanged. A view-more link appears only when more than
 * two qualifying comments exist, and taps on it are debounced before moreClick runs.
 */
package broker

import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.residence.ResidenceCommentBean

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.prisavex.online.R

import app.compose.AppTypography

import app.compose.AppColors
import app.compose.IconText
import app.compose.cardShape

/**
 * The content slot defaults to BrokerItemComposables.brokerItemContent, which composes nothing for
 * a broker.
 */
@Composable
fun brokerComments(
    modifier: Modifier = Modifier,
    comments: List<ResidenceCommentBean>?,
    content: @Composable ((BrokerBean) -> Unit) = BrokerItemComposables.brokerItemContent,
    chat: (BrokerBean) -> Unit,
    call: (BrokerBean) -> Unit,
    brokerClick: (BrokerBean) -> Unit,
    moreClick: () -> Unit
) {

    val necessaryComments = comments?.filter {
        it.broker != null
    }
    // The count is taken before truncation, so 3 broker-bearing comments give hasMore true while
    // only 2 are shown, and exactly 2 give false.
    val hasMore = (necessaryComments?.size ?: 0) > 2
    val filteredComments = necessaryComments?.take(2)
    // A null list and a list with no broker-bearing entry both stop here, so neither the card nor
    // its title is drawn.
    if (filteredComments.isNullOrEmpty()) return

    Column(
        modifier
            .fillMaxWidth()
            .background(Color.White, cardShape)
    ) {
        Row(
            Modifier
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("房源特色",
                modifier = Modifier
                    .padding(top = 20.dp, bottom = 8.dp)
                    .weight(1f),
                style = AppTypography.title
            )
            if (hasMore) {
                //view more button
                IconText(text = "查看更多",
                    style = TextStyle(
                        color = AppColors.linkText,
                        fontSize = 12.sp
                    ),
                    modifier = Modifier.composed {
                        // composed gives each use of this modifier its own remembered
                        // lastClickTime, which survives recomposition. Because it starts at 0, the
                        // first tap always passes the check.
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // ignore clicks within 500 ms of the previous one
                            val currentTimeMillis = System.currentTimeMillis()
                            // The window is measured from the last accepted click, not the last
                            // tap: taps at t and t+300 ms call moreClick once, and a tap at t+600
                            // ms fires again.
                            if (currentTimeMillis - lastClickTime > 500) {
                                moreClick()
                                lastClickTime = currentTimeMillis
                            }
                        }
                    },
                    endIcon = painterResource(R.drawable.ic_more_arrow),
                    iconSpacing = 2.dp)
            }
        }
        CommentList(data = filteredComments,
            content = content,
            chat = chat,
            call = call,
            brokerClick = brokerClick
        )
    }
}
