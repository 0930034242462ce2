/*
 * Shows a mixed list of residence and new-house beans for comparison, and marks each row's check
 * icon as selected when the row's id is a key in the view model's selectedHobbies map.
 * CompareItemTypeDelegate maps each item to type 1 or 2, init links those numbers to layouts, and
 * convert casts the item according to the view type. Clicks on the delete, item and check views
 * are registered so that the adapter's child-click listener receives them.
 */
package app.compare

import android.view.View
import android.widget.ImageView
import ui.base.DrawableIds
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.view.item.NewHouseItemView
import com.prisavex.online.view.item.ResidenceItemView

class CompareAdapter(val viewModel: CompareViewModel) :
    BaseDelegateMultiAdapter<Any, BaseViewHolder>(null) {

    init {
        setMultiTypeDelegate(CompareItemTypeDelegate())
        getMultiTypeDelegate()?.addItemType(
            1,
            LayoutIds.residenceCompareItem
        )
            ?.addItemType(2, LayoutIds.newHouseCompareItem)
        // Registering these ids is what routes their clicks to the child-click callback instead of
        // letting the views consume them silently.
        addChildClickViewIds(ViewIds.compareDelete, ViewIds.compareItem, ViewIds.compareCheck)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: Any
    ) {
        // Selection is looked up from this map on each bind, so changes to the map only show after
        // the row is rebound.
        val hobbies = viewModel.selectedHobbies
        var isSelected = false
        val selectImg: ImageView
        // Type 1 is assigned only to ResidenceBean by the delegate, which makes the cast below
        // hold.
        if (helper.itemViewType == 1) {
            item as ResidenceBean
            helper.getView<ResidenceItemView>(ViewIds.compareHouse).run {
                setData(item)
                // Forces the left padding to zero and keeps the other three paddings.
                setPadding(0, paddingTop, paddingRight, paddingBottom)
            }
            selectImg = helper.getView(ViewIds.compareCheck)
            // A custStatus of "DELETED" replaces the selector drawable with a fixed deleted image,
            // though isSelected is still applied.
            selectImg.setImageResource(if (item.custStatus == "DELETED") DrawableIds.compareDeleted else DrawableIds.compareSelector)
            isSelected = hobbies.keys.any { it == item.id }
        } else {
            item as NewHouseDetailBean
            // Mutates the bean held in the list, clearing its focus flag and recommended words
            // before it is shown.
            item.isFocus = false
            item.model.focusRecommendedWords = null
            helper.getView<NewHouseItemView>(ViewIds.compareHouse).run {
                setPadding(0, paddingTop, paddingRight, paddingBottom)
                setData(item)
            }
            selectImg = helper.getView(ViewIds.compareCheck)
            selectImg.setImageResource(if (item.custStatus == "DELETED") DrawableIds.compareDeleted else DrawableIds.compareSelector)
            // New-house rows are matched on model.id rather than on a top-level id.
            isSelected = hobbies.keys.any { it == item.model.id }
        }
        // Runs for both row types, so every bound row shows its check icon.
        selectImg.also {
            it.isSelected = isSelected
            it.visibility = View.VISIBLE
        }
    }

    class CompareItemTypeDelegate : BaseMultiTypeDelegate<Any>() {
        override fun getItemType(
            data: List<Any>,
            position: Int
        ): Int {
            // Every item that is not a ResidenceBean becomes type 2, so it must be a
            // NewHouseDetailBean for convert's cast to succeed.
            return if (data[position] is ResidenceBean) 1 else 2
        }

    }
}
