/*
 * Binds reservation dates into a single-choice list whose row styling depends on the house type.
 * For NEWHOUSE only the text color follows the selection, and the text is centered at 16sp with no
 * left margin. For other types a date can show as selected only when its status is "YES", and both
 * the row background and the text color change. Both branches read checkedPosition at bind time,
 * so rows must be rebound after it changes.
 */
package app.reserve.ui

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter as QuickAdapter
import com.prisavex.online.R
import app.util.getColorCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.reverse.ReserveDateBean

internal class HouseTypeReserveDateAdapter(biztype: HouseTypeEnum, checekedPosition: Int = 0) :
    QuickAdapter<ReserveDateBean, BaseViewHolder>(R.layout.house_type_reserve_date_item) {
    var houseType: HouseTypeEnum = biztype
    var checkedPosition: Int = checekedPosition

    /**
     * Returns the bean at checkedPosition and throws IndexOutOfBoundsException when the list is
     * empty or the index is past its end.
     */
    val checkedItem: ReserveDateBean
        get() {
            return data[checkedPosition]
        }

    override fun convert(holder: BaseViewHolder, item: ReserveDateBean) {

        holder.getView<TextView>(R.id.name).apply {
            if (houseType == HouseTypeEnum.NEWHOUSE) {
                setTextColor(
                    getColorCompat(
                        if (checkedPosition == holder.layoutPosition) R.color.orange else R.color.gray
                    )
                )
                setGravity(Gravity.CENTER)
                setTextSize(16f)
                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = 0
                    // Reassigning the params makes the view apply the cleared margin.
                    layoutParams = this
                }
            } else {
                setTextColor(
                    getColorCompat(
                        if (item.status == "YES") {
                            // The row background is set here, per date status.
                            if (checkedPosition == holder.layoutPosition) {
                                holder.itemView.setBackgroundResource(R.color.bg_reserve_selected)
                                R.color.orange
                            } else {
                                holder.itemView.setBackgroundResource(R.color.bg_reserve_normal)
                                R.color.gray
                            }
                        } else {
                            holder.itemView.setBackgroundResource(R.color.bg_reserve_normal)
                            R.color.disabled
                        }
                    )
                )
            }
            text = "${item.getDateReal()} ${item.getLabelReal()}"
        }

    }

}
