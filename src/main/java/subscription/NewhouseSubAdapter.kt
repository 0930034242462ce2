/*
 * Renders each discount subscription as a Compose card inside a hand-built ComposeView holder. It
 * also fills the empty view with a headline, an optional total count, and a debounced button that
 * opens the new-house list. The fragment sets count before it shows the status view, so the empty
 * text reflects the latest count request.
 */
package subscription

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.newhouse.subscription.NewhouseSubBean
import com.prisavex.online.data.activity.NewHouseListArgs
import com.prisavex.online.data.activity.NewHouseListPage
import app.compose.ColorPalette
import app.compose.Spacing
import app.databinding3.TitleBarLayoutBinding
import app.util.absoluteSizeSpan
import app.util.appendWithSpans
import app.util.colorResSpan
import app.util.spToPx
import settings.EmptyIcons
import settings.ThemeColors
import ui.base.BaseAdapter
import ui.base.BaseView2
import ui.base.RefreshListener
import navigation.LoginResult
import navigation.Navigator
import newhouse.discount.NewhouseDiscountCard
import newhouse.discount.NewhouseDiscountData

class NewhouseSubAdapter(baseView: BaseView2) : BaseAdapter<NewhouseSubBean, BaseViewHolder>(
    0, baseView
), LoadMoreModule {
    /**
     * A value of 0 or less hides the count sentence; a positive value is shown in the highlight
     * color.
     */
    var count = 0

    override val isStatusViewEnabled: Boolean
        get() = true

    override fun showEmptyView(view: TitleBarLayoutBinding) {
        view.iconView.setImageResource(EmptyIcons.emptySubscription)
        // With a count of 25, the text is the headline and a newline, followed by three 14sp
        // pieces, with " 25 " as the middle piece in ThemeColors.highlight.
        view.textView.text = SpannableStringBuilder("暂无订阅 \n").apply {
            if (count > 0) {
                appendWithSpans(
                    "示例平台共有",
                    absoluteSizeSpan(spToPx(14))
                )
                appendWithSpans(
                    " ${count} ",
                    absoluteSizeSpan(spToPx(14)),
                    colorResSpan(ThemeColors.highlight)
                )
                appendWithSpans("套楼盘", absoluteSizeSpan(spToPx(14)))

            }
        }
        view.actionButton.apply {
            visibility = View.VISIBLE
            text = "去看看"
            // Seeded with the current time at setup, so presses within 300 ms of binding the empty
            // view are dropped; only accepted presses move it forward.
            var lastClickTime = System.currentTimeMillis()
            setOnClickListener {
                // Ignore repeated clicks within 300 ms
                val currentTime = System.currentTimeMillis()
                if(currentTime - lastClickTime > 300) {
                    val route = Navigator.navigate(NewHouseListPage::class, NewHouseListArgs())
                    LoginResult.launch(route) {
                        (baseView as? RefreshListener)?.onRefresh()
                    }
                    lastClickTime = currentTime
                }
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
       return BaseViewHolder(ComposeView(parent.context).apply {
           // The composition lives until the view tree's lifecycle is destroyed rather than ending
           // on window detach, so recycled holders keep their composition.
           setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
       })
    }


    override fun convert(holder: BaseViewHolder, item: NewhouseSubBean) {
        (holder.itemView as ComposeView).setContent{
           val data =  NewhouseDiscountData.fromBean(item)
            NewhouseDiscountCard(data,
                Modifier
                    .padding(start = 8.dp, top = if(holder.layoutPosition != 0) 0.dp else 8.dp, end = 8.dp)
                    .background(ColorPalette.color90, shape = Spacing.spacingLarge)
                    .padding(horizontal = 12.dp, vertical = 12.dp)
            )
        }
    }
}
