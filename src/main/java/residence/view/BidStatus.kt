/*
 * Shows a bid-status strip for a listing. The strip picks its summary texts and its button label
 * from which of `loginUserBidInfo` and `lastUserBidInfo` are present. Tapping the button hands
 * that same label to `btn`. Taps are throttled, and when `UserPreference.isNoLogin()` is true, a
 * login request is launched with `btn` as its callback instead of calling `btn` directly.
 */
package residence.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.residence.UserBidInfoRes
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import app.auth.buildLoginRequest
import app.compose.ColorPalette
import app.util.formatNumber
import navigation.Navigator
import navigation.launch
import com.prisavex.online.R

@Composable
fun BidStatus(
    info: UserBidInfoRes,
    btn: (String) -> Unit,
    modifier: Modifier = Modifier){
    // Only the bottom corners are rounded. The same shape feeds both the background and the clip,
    // so the gradient and the content share one outline.
    val shape = RoundedCornerShape(
        topStart = 0.dp,
        topEnd = 0.dp,
        bottomStart = 8.dp,
        bottomEnd = 8.dp
    )
    // The height is fixed at 66dp with top padding and no bottom padding, so centred children sit
    // 4dp below the true middle of the strip.
    Row(
        modifier = modifier
            .height(66.dp)
            .background(
                brush = Brush.horizontalGradient(listOf(Color(0xFFF2F9FC), Color.White)),
                shape = shape
            )
            .clip(shape)
            .padding(
                start = 12.dp,
                top = 8.dp,
                end = 12.dp,
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(id = R.drawable.ic_bid), contentDescription = null)
        Spacer(modifier = Modifier.width(4.dp))
        // The three styles differ only in colour. Across the branches, `color68Style` marks the
        // count and the call-to-action word, and `color39Style` marks the user's own price.
        val color2Style = TextStyle(
            color = ColorPalette.color2,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )

        val color68Style = TextStyle(
            color = ColorPalette.color68,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )

        val color39Style = TextStyle(
            color = ColorPalette.color39,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        // This if-else is an expression: each branch emits its Text children into the Row as a
        // side effect, and its last line becomes `btnText`. The null-ness of the two fields gives
        // four cases. Only the last bidder present shows others' bids with `count`. Only the
        // user's bid present shows their price. Both present shows both. Neither present shows the
        // invitation text.
        val btnText = if (info.loginUserBidInfo == null && info.lastUserBidInfo != null) {
            Text(text = "${info.lastUserBidInfo?.userPhoneDesc}等", style = color2Style)
            Text(text = "${info.count}", style = color68Style)
            Text(text = "人已出价", style = color2Style)
            "去出价"
        } else if (info.loginUserBidInfo != null && info.lastUserBidInfo == null) {
            Text(text = "我出价", style = color2Style)
            Text(text = "${info.loginUserBidInfo?.price?.formatNumber()}万", style = color39Style)
            "去查看"
        } else if (info.loginUserBidInfo != null && info.lastUserBidInfo != null) {
            Text(text = "我出价", style = color2Style)
            // The price goes through `formatNumber` and gets a unit suffix, and a comma-prefixed
            // text joins it to the others' summary that follows.
            Text(text = "${info.loginUserBidInfo?.price?.formatNumber()}万", style = color39Style)
            Text(text = "，${info.lastUserBidInfo?.userPhoneDesc}等", style = color2Style)
            Text(text = "${info.count}", style = color68Style)
            Text(text = "人已出价", style = color2Style)
            "去查看"
        } else {
            Text(text = "留下", style = color2Style)
            Text(text = "出价", style = color68Style)
            Text(text = " 更早获得业主反馈", style = color2Style)
            "去出价"
        }
        // The weighted spacer takes all leftover width, which pushes the button to the right end
        // of the Row.
        Spacer(modifier = Modifier.weight(1f))
        // The button reuses `color68Style` and gets its own rounded border. Its clickable sets
        // `indication = null`, so a tap shows no ripple.
        Text(
            text = btnText,
            modifier = Modifier
                .border(width = 0.5.dp, color = ColorPalette.borderColor, shape = RoundedCornerShape(13.dp))
                .composed {
                    // `composed` gives this call site its own remembered `lastClickTime`, which
                    // survives recomposition. Starting at 0 means the first tap always passes.
                    var lastClickTime by remember { mutableStateOf(0L) }
                    val clickInterval = 500
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // taps arriving within the interval of the last handled one are ignored
                        val currentTimeMillis = System.currentTimeMillis()
                        // The comparison is strict: after a handled tap at 1000 ms, a tap at 1500
                        // is ignored and one at 1501 is handled. Ignored taps never update
                        // `lastClickTime`, so they do not extend the window.
                        if (currentTimeMillis - lastClickTime > clickInterval) {
                            // A logged-out user gets a login request built for the bid entry and
                            // room-sale module, and `btn(btnText)` is passed to `launch` as its
                            // trailing lambda.
                            if (UserPreference.isNoLogin()) {
                                launch(
                                    Navigator.buildLoginRequest(LoginFromEnum.Bid, RegisterModuleEnum.ROOM_SALE_CLUE)
                                ) { btn(btnText) }
                            } else {
                                btn(btnText)
                            }
                            // The time is recorded after dispatch in both branches, so a tap that
                            // triggers the login request also starts a new throttle window.
                            lastClickTime = currentTimeMillis
                        }
                    }
                }
                .padding(start = 12.dp, top = 5.dp, end = 12.dp, bottom = 5.dp),
            style = color68Style
        )
    }
}
