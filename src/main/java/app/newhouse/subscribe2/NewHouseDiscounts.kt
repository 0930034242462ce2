/*
 * Draws the discount area of a new-house detail page: one card per discount, then an optional
 * free-car coupon card. DiscountSection decides from the detail bean whether anything is shown. It
 * then gets a NewHouseSubscribeViewModel, wraps the discounts in a snapshot state list and builds
 * a NewHouseDiscountPresenter that handles the button clicks. DiscountList only renders: each
 * discount's claimed state comes from its bean, while the free-car claimed state comes from the
 * view model's subscribeState. DiscountListForward passes its arguments straight through to
 * DiscountList.
 */
package app.newhouse.subscribe2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import ui.base.UiEvent
import app.compose.showIconImage
import app.compose.AppColors
import app.compose.LocalActivity
import app.compose.LocalFlag
import app.compose.singleClick
import app.compose2.CardBackground
import app.newhouse.detail2.NewHouseSubscribeViewModel
import com.prisavex.online.data.bean.newhouse.DiscountBean
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean

/**
 * 优惠情况（活动列表样式），支持领取 + 免费专车券
 */
@Composable
fun DiscountSection(
    detail: NewHouseDetailBean,
    modifier: Modifier = Modifier
) {
    // With no activity in the composition the section renders nothing, because the presenter below
    // needs an activity.
    val activity = LocalActivity.current ?: return
    val discounts = detail.discountModels
    val operateInfo = detail.operateInfoBean
    // Only the exact string "YES" enables the free-car card; a null operateInfoBean gives false.
    val showFreeCar = operateInfo?.freeCarBtn == "YES"

    // Discounts are shown only when the list is non-empty and the model status is "ENABLED", but
    // an enabled free-car card overrides both checks. For example, status "DISABLED" with
    // freeCarBtn "YES" still renders, and any discountModels are then drawn as cards too.
    if ((discounts.isNullOrEmpty() || detail.model.status != "ENABLED") && !showFreeCar) return
    // Keyed on the discounts reference, so a new list from detail rebuilds the state list; null
    // becomes empty. Because the presenter gets this same state list, any change it makes
    // recomposes DiscountList.
    val discountList = remember(discounts) { (discounts ?: emptyList()).toMutableStateList() }

    // LocalFlag 为 true 时直接构造 ViewModel，不经过 ViewModelStoreOwner
    val vm = if (LocalFlag.current) {
        // remember keeps one reflectively built instance across recompositions, created through
        // the constructor that takes a single UiEvent.
        remember {
            NewHouseSubscribeViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent())
        }
    } else {
        // Returns the instance held by the current ViewModelStoreOwner, so other screens using the
        // same owner share its state.
        viewModel<NewHouseSubscribeViewModel>()
    }

    // The presenter is rebuilt only when detail or the list instance changes. Until then it keeps
    // the vm it captured when it was created.
    val presenter = remember(detail, discountList) {
        NewHouseDiscountPresenter(
            activity,
            vm,
            detail,
            discountList
        )
    }

    // The same vm goes to both the presenter and the list, so a free-car claim recorded in its
    // subscribeState changes the button here.
    DiscountList(
        list = discountList,
        showFreeCar = { showFreeCar },
        modifier = modifier,
        onDiscountClick = { bean ->
            presenter.showDiscountDialog(bean)
        },
        onFreeCarClick = {
            presenter.showFreeCarDialog()
        },
        viewModel = vm
    )
}

/**
 * 优惠情况——活动列表样式
 * 每条优惠一个独立卡片，含标题、有效期、领取按钮
 * 末尾可选展示免费专车券，已领取时按钮文字变淡
 */
@Composable
fun DiscountList(
    list: List<DiscountBean>,
    showFreeCar: () -> Boolean,
    modifier: Modifier = Modifier,
    onDiscountClick: (DiscountBean) -> Unit,
    onFreeCarClick: () -> Unit,
    viewModel: NewHouseSubscribeViewModel = if (LocalFlag.current) {
        remember {
            NewHouseSubscribeViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent())
        }
    } else {
        viewModel<NewHouseSubscribeViewModel>()
    }
) {
    // Shared by both kinds of button. Only the discount button also uses it for a shadow.
    val shape = RoundedCornerShape(14.dp)
    // Used only on discount buttons; the free-car button uses a plain white background.
    val buttonBrush = Brush.verticalGradient(
        colors = listOf(
            Color(0xFFFFF5D9),
            Color(0xFFF7DEAD)
        )
    )
    Column(
        modifier = modifier
    ) {
        // Gaps go only between cards, never before the first.
        list.forEachIndexed { index, discount ->
            if (index > 0) {
                // An otherwise empty Spacer with top padding gives a 12dp gap.
                Spacer(Modifier.padding(top = 12.dp))
            }
            Box {
                // The background image, filled to full width, sets the card's height. The Row is
                // drawn over it, centred vertically at the start.
                showIconImage(CardBackground.Discount, Modifier.fillMaxWidth(), ContentScale.FillWidth)
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 20.dp, end = 28.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the text column the width left over, so the fixed 72dp
                    // button stays at the end.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                    ) {
                        Text(
                            text = discount.title ?: "",
                            fontSize = 16.sp,
                            color = Color.White,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            "有效期：${discount.startTime} ~ ${discount.endTime}",
                            fontSize = 11.sp,
                            color = Color.White,
                            modifier = Modifier
                        )
                    }
                    // A claimed discount shows "已领取", is drawn at half alpha and cannot be
                    // clicked. An unclaimed one shows "获取优惠".
                    val text = if (discount.subscribe) "已领取" else "获取优惠"
                    val discountAlpha = if (discount.subscribe) 0.5f else 1f
                    val discountColor = AppColors.discountButton.copy(alpha = discountAlpha)
                    // singleClick is turned off once discount.subscribe is true, so a claimed
                    // discount never calls onDiscountClick.
                    Text(
                        text = text,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        color = discountColor,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .width(72.dp)
                            .shadow(3.dp, shape)
                            .clip(shape)
                            .background(brush = buttonBrush)
                            .padding(vertical = 6.dp)
                            .singleClick(enabled = !discount.subscribe, onClick = {
                                onDiscountClick.invoke(discount)
                            })
                    )
                }
            }
        }

        // The lambda is evaluated on each composition, which decides whether the free-car card is
        // drawn.
        if (showFreeCar()) {
            // The 12dp gap appears only when there is a discount card above. A free-car-only
            // section starts flush.
            if (list.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
            }
            Box {
                showIconImage(CardBackground.FreeCar, Modifier.fillMaxWidth(), ContentScale.FillWidth)

                Row(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 20.dp, end = 28.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                    ) {
                        Text(
                            text = "免费专车券",
                            fontSize = 16.sp,
                            color = Color.White,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            "免费专车看房，全程专业服务",
                            fontSize = 11.sp,
                            color = Color.White,
                            modifier = Modifier
                        )
                    }
                    // Any positive freeCar value counts as claimed; zero or less leaves the button
                    // active.
                    val freeCarSubscribed = viewModel.subscribeState.freeCar > 0L
                    val freeCarText = when {
                        freeCarSubscribed -> "已领取"
                        else -> "立即领取"
                    }
                    // The faded style mirrors the discount button: half alpha once claimed.
                    val freeCarBtnAlpha = if (freeCarSubscribed) 0.5f else 1f

                    // Unlike the discount button, this one has no shadow or gradient. A claimed
                    // coupon disables singleClick, so onFreeCarClick is not called.
                    Text(
                        text = freeCarText,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        color = AppColors.freeCarButton.copy(alpha = freeCarBtnAlpha),
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .width(72.dp)
                            .clip(shape)
                            .background(Color.White)
                            .padding(vertical = 6.dp)
                            .singleClick(enabled = !freeCarSubscribed, onClick = {
                                onFreeCarClick()
                            }),
                    )
                }
            }
        }
    }
}

/**
 * Resolves its own default view model with the same LocalFlag rule, so DiscountList's default is
 * never used on this path. Every other argument is passed on unchanged.
 */
@Composable
fun DiscountListForward(
    list: List<DiscountBean>,
    showFreeCar: () -> Boolean,
    modifier: Modifier = Modifier,
    onDiscountClick: (DiscountBean) -> Unit,
    onFreeCarClick: () -> Unit,
    viewModel: NewHouseSubscribeViewModel = if (LocalFlag.current) {
        remember {
            NewHouseSubscribeViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent())
        }
    } else {
        viewModel<NewHouseSubscribeViewModel>()
    }
) {
    DiscountList(
        list = list,
        showFreeCar = showFreeCar,
        modifier = modifier,
        onDiscountClick = onDiscountClick,
        onFreeCarClick = onFreeCarClick,
        viewModel = viewModel
    )
}
