/*
 * Binds RecordBean records into list rows whose item view is picked by the adapter's
 * HouseTypeEnum. When the RecordViewModel's edit mode is on, each row also shows a selection
 * label. onItemViewHolderCreated builds the item view once per holder and stores it in
 * itemView.tag. convert reads that view back, fills it with the record, then sets the label from
 * viewModel.selectedRecords and shifts the item view to make room.
 */
package me

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.databinding3.TitleBarLayoutBinding
import app.util.dpToPxFloat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.user.RecordBean
import com.prisavex.online.view.item.GardenItemView
import com.prisavex.online.view.item.NewHouseItemView
import com.prisavex.online.view.item.ResidenceItemView
import com.chad.library.adapter.base.module.LoadMoreModule
import record.RecordViewModel
import com.prisavex.online.R
import ui.base.BaseAdapter
import ui.base.BaseView2

internal class RecordAdapter(
    private val houseTypeEnum: HouseTypeEnum,
    private val viewModel: RecordViewModel,
    baseView: BaseView2
) : BaseAdapter<RecordBean, BaseViewHolder>(
    R.layout.layout_list_common,
    baseView
), LoadMoreModule {

    // 每个 ViewHolder 的内容容器里放入与房源类型对应的条目视图，并存入 tag 供绑定时取用
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, position: Int) {
        super.onItemViewHolderCreated(viewHolder, position)
        val container: ViewGroup = viewHolder.getView(R.id.v_content_container)
        // NEWHOUSE and GARDEN get dedicated views, and every other enum value falls back to
        // ResidenceItemView.
        val childView: FrameLayout = when (houseTypeEnum) {
            HouseTypeEnum.NEWHOUSE -> NewHouseItemView(container.context, null)
            HouseTypeEnum.GARDEN -> GardenItemView(container.context, null)
            else -> ResidenceItemView(container.context, null)
        }
        container.addView(childView)
        // convert casts this tag back, so it must be set before any bind.
        viewHolder.itemView.tag = childView
    }

    override val isStatusViewEnabled: Boolean
        get() = true

    override fun showEmptyView(view: TitleBarLayoutBinding) {
        view.iconView.setImageResource(R.drawable.view_state_no_record)
        view.textView.text = "这里还是一片荒地~"
    }

    override fun convert(holder: BaseViewHolder, item: RecordBean) {
        val childView: View = holder.itemView.tag as View

        // Matches the view type chosen at creation. Only ResidenceItemView also receives
        // houseTypeEnum, since it serves every remaining type.
        when (childView) {
            is ResidenceItemView -> {
                childView.setRecordData(item, houseTypeEnum)
            }
            is NewHouseItemView -> {
                childView.setData(item)
            }
            is GardenItemView -> {
                childView.setData(item)
            }
        }

        // A null edit-mode value counts as not editing.
        val isEditing = viewModel.editMode.value ?: false
        val selectedRecords = viewModel.selectedRecords
        val label = holder.getView<View>(R.id.v_label)

        //变换是否在编辑模式
        val nextOffset = if (isEditing) {
            // Selected rows stay enabled regardless of status or count.
            if (selectedRecords.contains(item)) {
                label.isSelected = true
                label.isEnabled = true
            } else {
                label.isSelected = false
                //限制最多选5个,只有可选的才能点
                label.isEnabled = item.model.status == "ENABLED" && selectedRecords.size < 5
            }
            label.visibility = View.VISIBLE
            // A 38dp offset, converted to pixels, slides the item view aside for the label. The
            // else branch resets it to 0 because holders are reused.
            38f.dpToPxFloat()
        } else {
            label.visibility = View.GONE
            0f
        }
        childView.translationX = nextOffset
        // The row's enabled state copies the label's.
        holder.itemView.isEnabled = label.isEnabled
    }
}
