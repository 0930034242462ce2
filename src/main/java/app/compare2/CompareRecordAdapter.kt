/*
 * Builds each row of the compare list by putting a new-house or residence item view into the row's
 * container, and adds a check icon that shows whether the record is selected in the shared
 * CompareViewModel. Taps on the check icon are reported as child clicks for the fragment to
 * handle.
 */
package app.compare2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.compare.CompareViewModel
import app.databinding3.TitleBarLayoutBinding
import ui.base.DrawableIds
import app.res.ids.LayoutIds
import com.prisavex.online.R
import app.res.ids.ViewIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.user.RecordBean
import com.prisavex.online.view.item.NewHouseItemView
import com.prisavex.online.view.item.ResidenceItemView
import com.chad.library.adapter.base.module.LoadMoreModule
import ui.base.BaseAdapter
import ui.base.BaseView2

class CompareRecordAdapter(val houseTypeEnum: HouseTypeEnum,val viewModel: CompareViewModel,baseView: BaseView2) : BaseAdapter<RecordBean, BaseViewHolder>(
    LayoutIds.itemCompareRecord,baseView),LoadMoreModule{
    init {
        // Without this registration, taps on the check icon would not reach the fragment's
        // child-click listener.
        addChildClickViewIds(ViewIds.compareCheck)
    }
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Runs once per view holder: the item view type is fixed by the adapter's house type, and
        // the view is kept in the item's tag so convert can reuse it without a lookup.
        val viewGroup = viewHolder.getView<ViewGroup>(ViewIds.itemContainer)
        val view = when(houseTypeEnum){
            HouseTypeEnum.NEWHOUSE-> NewHouseItemView(viewGroup.context,null)
            else -> ResidenceItemView(viewGroup.context,null)
        }
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1f)
        // Removes the left padding of the inserted item view while keeping its other padding.
        view.setPadding(0,view.paddingTop,view.paddingRight,view.paddingBottom)
        viewGroup.addView(view,params)
        viewHolder.itemView.tag = view
    }


    override val isStatusViewEnabled: Boolean get() = true

    override fun showEmptyView(view: TitleBarLayoutBinding) {
        view.iconView.setImageResource(R.drawable.ic_empty)
        view.textView.text = "这里还是一片荒地~"
    }

    override fun convert(holder: BaseViewHolder, item: RecordBean) {
        val record = item.model
        // Clears the focus-recommendation fields on the bound model itself before rendering, so
        // the item view draws the record as not in focus.
        record.focusRecommendedWords = null
        record.isFocus = false
        val view = holder.itemView.tag as View
        if(view is ResidenceItemView){
            view.setRecordData(item,houseTypeEnum)
        }else if(view is NewHouseItemView){
            view.setData(item)
        }
        val selectedHobbies = viewModel.selectedHobbies
        val imageView = holder.getView<ImageView>(ViewIds.compareCheck)
        // Selection is by recordId in the shared map, so the icon stays correct after rows are
        // recycled or the data changes, and the icon image switches between an enabled and a
        // disabled form based on the record's status.
        imageView.isSelected = selectedHobbies.containsKey(item.recordId)
        imageView.visibility = View.VISIBLE
        imageView.setImageResource(if (item.model.status=="ENABLED") DrawableIds.compareCheckEnabled else DrawableIds.compareCheckDisabled)
    }
}
