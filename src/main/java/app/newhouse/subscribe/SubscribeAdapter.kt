/*
 * Shows a user's subscriptions of one reminder type as a list in which every row is a Compose
 * card, with a status view when the list is empty. Rows are plain ComposeViews created in
 * onCreateDefViewHolder and filled in convert from each NewhouseSubBean via ListingBean.fromBean.
 * The empty view picks its icon and title from the reminder type, and adds a highlighted count
 * line when houseCount is positive, so houseCount must be set before the empty view is drawn. Its
 * button opens the new-house list and asks the hosting view to refresh on return.
 */
package app.newhouse.subscribe

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import app.compose.ColorPalette
import app.compose.Spacing
import app.databinding3.TitleBarLayoutBinding
import app.listing.ListingBean
import app.listing.ListingCard
import app.util.absoluteSizeSpan
import app.util.appendWithSpans
import app.util.colorResSpan
import app.util.spToPx
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.activity.NewHouseListArgs
import com.prisavex.online.data.activity.NewHouseListPage
import com.prisavex.online.data.bean.newhouse.subscription.NewhouseSubBean
import navigation.LoginResult
import navigation.Navigator
import reminder.ReminderType
import settings.EmptyIcons
import settings.ThemeColors
import ui.base.BaseAdapter
import ui.base.BaseView2
import ui.base.RefreshListener

/**
 * 订阅列表adapter
 */
class SubscribeAdapter(
    baseView: BaseView2,
    private val subScribTypeEnum: ReminderType
) : BaseAdapter<NewhouseSubBean, BaseViewHolder>(0, baseView), LoadMoreModule {

    /**
     * Total shown in the empty view; at 0 the count line is left out entirely.
     */
    var houseCount: Int = 0

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val composeView = ComposeView(parent.context).apply {
            // Disposes a row's composition when it leaves the window or the recycled pool, so a
            // dropped row does not keep its composition alive.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
        }
        return BaseViewHolder(composeView)
    }

    override val isStatusViewEnabled get() = true

    override fun showEmptyView(view: TitleBarLayoutBinding) {
        view.iconView.setImageResource(
            when (subScribTypeEnum) {
                ReminderType.OpenTip,
                ReminderType.PriceChange -> EmptyIcons.priceIcon

                ReminderType.Discount,
                ReminderType.CarTicket -> EmptyIcons.discountIcon

                ReminderType.Dynamic -> EmptyIcons.dynamicIcon
            }
        )
        val title = when (subScribTypeEnum) {
            ReminderType.CarTicket -> "暂未领取专车券"
            else -> "暂无订阅"
        }
        // The trailing newline puts the optional count on a second line; with houseCount 12 that
        // line is the prefix, a highlighted " 12 " and the suffix, all at 14sp.
        view.textView.text = SpannableStringBuilder(title + " \n").apply {
            if (houseCount > 0) {
                appendWithSpans("看房网共有", absoluteSizeSpan(14.spToPx()))
                appendWithSpans(" $houseCount ", absoluteSizeSpan(14.spToPx()), colorResSpan(ThemeColors.highlight))
                appendWithSpans("套楼盘", absoluteSizeSpan(14.spToPx()))
            }
        }
        view.actionButton.visibility = View.VISIBLE
        view.actionButton.text = "去看看"
        // Ignore repeated taps within 300 ms
        var lastClickTime = System.currentTimeMillis()
        view.actionButton.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > 300) {
                val intent = Navigator.navigate(NewHouseListPage::class, NewHouseListArgs())
                // The callback refreshes only if baseView implements RefreshListener; otherwise
                // the list stays as it is.
                LoginResult.launch(intent) {
                    (baseView as? RefreshListener)?.onRefresh()
                }
                lastClickTime = currentTime
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: NewhouseSubBean) {
        val composeView = holder.itemView as ComposeView
        // setContent replaces whatever a recycled row showed before.
        composeView.setContent {
            val data = ListingBean.fromBean(item)
            val rowModifier = Modifier
                .padding(
                    start = 8.dp, top = if (holder.layoutPosition == 0) 8.dp else 0.dp,
                    end = 8.dp
                )
                .background(
                    ColorPalette.getColor90(),
                    Spacing.spacingLarge,
                )
            // The modifiers apply in order: the outer 8 dp margin, then the background shaped by
            // Spacing.spacingLarge, then 12 dp of padding inside the card.
            ListingCard(
                data = data,
                modifier = rowModifier.padding(horizontal = 12.dp, vertical = 12.dp),
            )
        }
    }
}
