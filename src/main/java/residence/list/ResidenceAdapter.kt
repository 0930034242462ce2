/*
 * Lists residence subscriptions, each row a ComposeView that draws an auction item card and passes
 * reminder cancellation to notify. The empty state shows a message, adding the house count when
 * one is set and the session flag allows it. It also shows a debounced button that opens the
 * auction web page for the resolved city, and that button is visible only while
 * SessionStore.showAuctionHouse is true. The count is read only when the empty text is built, so
 * setHouseCount must run before that.
 */
package residence.list

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import app.auction.AuctionItems
import app.auction.AuctionItemData
import app.compose.ColorPalette
import app.compose.spacingLarge
import app.databinding3.TitleBarLayoutBinding
import app.state.SessionStore
import app.util.absoluteSizeSpan
import app.util.appendWithSpans
import app.util.colorResSpan
import app.util.resolve
import app.util.spToPx
import app.web.openWebPage
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.entity.CityEntity
import navigation.Navigator
import com.chad.library.adapter.base.module.LoadMoreModule
import settings.EmptyIcons
import settings.ThemeColors
import ui.base.BaseAdapter
import ui.base.BaseView2

class ResidenceAdapter(
    baseView: BaseView2,
    private val notify: (ResidenceBean) -> Unit
) : BaseAdapter<ResidenceBean, BaseViewHolder>(
    0,
    baseView = baseView
), LoadMoreModule {

    /**
     * Stays 0 until setHouseCount runs; at 0 the count text is left out of the empty message.
     */
    private var houseCount = 0

    fun setHouseCount(count: Int) {
        this.houseCount = count
    }

    /**
     * Each row starts as an empty ComposeView that convert fills. The composition lasts until the
     * hosting lifecycle is destroyed, not just until the row detaches while scrolling.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val composeView = ComposeView(context).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
        }

        return BaseViewHolder(composeView)
    }

    override val isStatusViewEnabled: Boolean get() = true

    override fun showEmptyView(view: TitleBarLayoutBinding) {
        view.iconView.setImageResource(EmptyIcons.emptyResId)
        view.textView.text = SpannableStringBuilder("暂无订阅 \n")
            .apply {
                // The count line is added only for a positive count with the flag true; a null
                // flag counts as false.
                if (houseCount > 0 && SessionStore.showAuctionHouse.value == true) {
                    appendWithSpans("看房网共有", absoluteSizeSpan(14.spToPx()))
                    appendWithSpans(" ${houseCount} ", absoluteSizeSpan(14.spToPx()), colorResSpan(ThemeColors.highlight))
                    appendWithSpans("套法拍房", absoluteSizeSpan(14.spToPx()))
                }
            }
        view.actionButton.text = "去看看"
        // The timer starts at setup, so clicks within 300 ms of showing the view are ignored. For
        // example, with clicks at +200 ms and +400 ms, only the second opens the page and resets
        // the timer.
        var lastClickTime = System.currentTimeMillis()
        view.actionButton.setOnClickListener {
            val clickTime = System.currentTimeMillis()
            if (clickTime - lastClickTime > 300) {
                Navigator.openWebPage(
                    WebConfig.auctionUrl(resolve(CityEntity::class, null).simplePinyin)
                )
                lastClickTime = clickTime
            }
        }
        SessionStore.showAuctionHouse.observe(baseView!!) {
            view.actionButton.apply {
                visibility = if (it) View.VISIBLE else View.GONE
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: ResidenceBean) {
        val itemView = holder.itemView as ComposeView

        // Replaces the row's previous content, so a recycled row shows only the new item.
        itemView.setContent {
            val auctionItemData = AuctionItemData.fromResidence(item)
            AuctionItems(
                data = auctionItemData,
                modifier = Modifier
                    .padding(
                        start = 8.dp,
                        top = 8.dp,
                        end = 8.dp,
                    )
                    .background(
                        color = ColorPalette.color90,
                        shape = spacingLarge,
                    )
                    .padding(12.dp)
                ,
                onCancelReminder = { notify.invoke(item) },
            )
        }
    }

}
