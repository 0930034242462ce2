/*
 * Lists residence reservations as swipeable cards and supplies the empty-state view for the base
 * adapter. On each bind the row's container is cleared and a new ResidenceReserverItemView is
 * added, filled from the bean and padded 12dp on a white card background. Clicks on the cancel
 * button and the container are registered as child clicks for the adapter's click handler. When
 * the list is empty, the view shows a message, adds the listing count from reserveCount when it is
 * positive, and shows a button that opens the sale list and then asks the host view to refresh.
 */
package app.reserve.ui

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.module.BaseDraggableModule as DraggableHelper
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.BaseQuickAdapter as QuickAdapter
import com.prisavex.online.R as BaseR
import app.databinding3.TitleBarLayoutBinding
import com.prisavex.online.R
import app.util.absoluteSizeSpan
import app.util.appendWithSpans
import app.util.colorResSpan
import app.util.dpToPx
import app.util.spToPx
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.base.view.SwipeMenuLayout
import com.prisavex.online.data.activity.SaleListArgs
import com.prisavex.online.data.activity.SaleListPage
import com.prisavex.online.data.bean.reverse.ResidenceReserveBean
import com.prisavex.online.reserve.view.residence.ResidenceReserverItemView
import navigation.Launcher
import navigation.Navigator
import ui.base.BaseAdapter
import ui.base.BaseView2
import ui.base.RefreshListener

internal class ResidenceReserveAdapter(baseView: BaseView2) :
    BaseAdapter<ResidenceReserveBean, BaseViewHolder>(R.layout.residence_reserve_item, baseView),
    DraggableModule {
    /**
     * Count shown in the empty-state text. A value of zero or less leaves only the no-records
     * line, and the value is read only when the empty view is built.
     */
    var reserveCount:Int=0
    init {
        addChildClickViewIds(R.id.btn_cancel_reserve, R.id.container)
    }

    override fun addDraggableModule(adapter: QuickAdapter<*, *>): DraggableHelper =
        super.addDraggableModule(adapter)

    override val isStatusViewEnabled: Boolean get() = true

    override fun showEmptyView(view: TitleBarLayoutBinding) {
        view.iconView.setImageResource(BaseR.drawable.empty_reserve)
        view.textView.text = SpannableStringBuilder("您暂无预约记录 \n").let {
            if (reserveCount>0){
                it.appendWithSpans("示例平台共有", absoluteSizeSpan(spToPx(14)))
                    .appendWithSpans(
                        " $reserveCount ",
                        absoluteSizeSpan(spToPx(14)),
                        colorResSpan(R.color.orange)
                    )
                    .appendWithSpans("个房源", absoluteSizeSpan(spToPx(14)))
            }else{
                it
            }
        }
        view.actionButton.visibility = View.VISIBLE
        view.actionButton.text = "去看看"
        var lastClickTime: Long = System.currentTimeMillis()
        // Ignore repeated taps within 300 ms
        view.actionButton.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // The mark starts when the empty view is built, so taps in the first 300 ms after that
            // are dropped too. Each tap that passes moves the mark forward to its own time.
            if (currentTime - lastClickTime > 300) {
                Launcher.launch(Navigator.navigate(SaleListPage::class, SaleListArgs())) {
                    (baseView as? RefreshListener)?.onRefresh()
                }
                lastClickTime = currentTime
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: ResidenceReserveBean) {
        // Only SUCCESS and UNLOOKED rows can swipe here. Unlike the new-house list, NO_STATUS rows
        // stay fixed.
        holder.getView<SwipeMenuLayout>(R.id.swipe_menu).isSwipeEnable =
            item.status == "SUCCESS"
                    || item.status == "UNLOOKED"
        holder.getView<FrameLayout>(R.id.container).apply {
            setPadding(8.dpToPx, 8.dpToPx, 8.dpToPx, 0)
            // A recycled holder still holds the card of the row it showed before.
            removeAllViews()
            addView(ResidenceReserverItemView(context, null).apply {
                setData(item)
                val paddingSize = 12.dpToPx
                setPadding(paddingSize, paddingSize, paddingSize, paddingSize)
                setBackgroundResource(BaseR.color.bg_white_card)
            })
        }
    }

}
