/*
 * Binds broker entries into a single-choice list. Each row shows an avatar with a gender-based
 * placeholder, a name colored by selection, and a checked or unchecked icon. The selection lives
 * only in checkedPosition and is read at bind time, so rows must be rebound after it changes. An
 * entry with id 0 shows a styled two-line label instead of its name.
 */
package app.reserve.ui

import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter as QuickAdapter
import com.prisavex.online.R
import app.chat.AvatarLoader
import app.chat.genderRes
import app.util.absoluteSizeSpan
import app.util.appendWithSpans
import app.util.colorResSpan
import app.util.getColorCompat
import app.util.spToPx
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.broker.BrokerBean

internal class BrokerAdapter(checekedPosition: Int = 0) :
    QuickAdapter<BrokerBean, BaseViewHolder>(R.layout.broker_item) {

    /**
     * Index of the selected row, compared with each holder's layout position in convert. The
     * default of 0 selects the first row.
     */
    var checkedPosition = checekedPosition

    override fun convert(holder: BaseViewHolder, item: BrokerBean) {
        holder.getView<ImageView>(R.id.avatar).let {
            val placeholder = item.gender.genderRes()
            AvatarLoader.load(it, item.pictureUrl, errorResId = placeholder, placeHolderResId = placeholder)
        }
        holder.getView<TextView>(R.id.name).apply {
            setTextColor(
                getColorCompat(
                    if (checkedPosition == holder.layoutPosition) R.color.orange else R.color.gray
                )
            )
            // An id of 0 marks the "default broker" entry
            text = if (item.id == 0L) {
                defaultBrokerLabel()
            } else {
                item.name.toString()
            }
        }
        holder.getView<ImageView>(R.id.icon).setImageResource(
            if (checkedPosition == holder.layoutPosition) R.drawable.checked else R.drawable.unchecked
        )
    }

    /**
     * The first line is black at 14sp and the second line is light gray at 9sp, so the entry reads
     * as a title with a smaller caption.
     */
    fun defaultBrokerLabel(): SpannableStringBuilder =
        SpannableStringBuilder()
            .appendWithSpans("默认经纪人\n", colorResSpan(R.color.black), absoluteSizeSpan(spToPx(14)))
            .appendWithSpans(
                "系统自动为您分配", colorResSpan(R.color.light_gray), absoluteSizeSpan(spToPx(9))
            )

}
