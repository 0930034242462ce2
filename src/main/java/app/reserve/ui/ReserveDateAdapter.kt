/*
 * Binds reservation dates into a single-choice list with a checked icon, showing the label before
 * the date. A date whose status is not "YES" gets the disabled color, but its icon still follows
 * checkedPosition. The selection is read at bind time only.
 */
package app.reserve.ui

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter as QuickAdapter
import com.prisavex.online.R
import app.util.getColorCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.reverse.ReserveDateBean

internal class ReserveDateAdapter(checekedPosition: Int = 0) :
    QuickAdapter<ReserveDateBean, BaseViewHolder>(R.layout.reserve_date_item) {

    var checkedPosition = checekedPosition

    override fun convert(holder: BaseViewHolder, item: ReserveDateBean) {
        holder.getView<TextView>(R.id.name).apply {
            setTextColor(
                getColorCompat(
                    if (item.status == "YES") {
                        if (checkedPosition == holder.layoutPosition) R.color.orange else R.color.gray
                    } else {
                        R.color.disabled
                    }
                )
            )
            text = "${item.getLabelReal()} ${item.getDateReal()}"
        }
        holder.getView<ImageView>(R.id.icon).setImageResource(
            if (checkedPosition == holder.layoutPosition) R.drawable.checked else R.drawable.unchecked
        )
    }

}
