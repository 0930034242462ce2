/*
 * Builds a bottom dialog with an optional cancel row and a list of text rows, then shows it across
 * the full screen width, pinned to the bottom. The builder methods change views in the ListBinding
 * held by ui and return the dialog, so calls can be chained before show() or showFullWidth(). Taps
 * on rows go through one listener on the adapter, which calls the caller's lambda with this dialog
 * as its receiver.
 */
package app.dialog2

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding3.ListBinding
import app.decoration.DividerItemDecoration
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.isRapidClick
import app.util.resolveColor
import ui.binding.ViewBindingDelegate
import ui.base.ColorRes
import ui.base.DrawableIds
import ui.base.TextIds

class BottomSelectDialog(activity: FragmentActivity) : Dialog(activity, TextIds.subtitleId) {

    private val ui by ViewBindingDelegate(ListBinding::class.java, activity.lifecycle)

    /**
     * Uses the binding's titleText view as the cancel row and makes the divider below it visible.
     * The default action only dismisses the dialog. Because click runs with this dialog as its
     * receiver, a custom action can call dismiss() itself.
     */
    fun addCancel(text: CharSequence = "取消", @ColorInt color: Int = resolveColor(ColorRes.cancelText), size: Float  = 16f, click: Dialog.() -> Unit = { dismiss() }): BottomSelectDialog {
        ui.titleText.apply {
            visibility = View.VISIBLE
            setText(text)
            setTextColor(color)
            // The float overload of setTextSize reads its value as sp, so the default 16f means 16
            // sp.
            setTextSize(size)
            // ignore clicks that come within 300 ms of the previous one (or of setup)
            var lastClickTime = System.currentTimeMillis()
            setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 300) {
                    click(this@BottomSelectDialog)
                    lastClickTime = now
                }
            }
        }
        ui.divider.visibility = View.VISIBLE
        return this
    }

    /**
     * Each call sets a LinearLayoutManager, adds a divider 0.5 dp thick converted to pixels, and
     * sets a new adapter over items. itemClick receives the tapped row's index into items and the
     * row's view.
     */
    fun addItem(items: List<String>, @ColorInt color: Int = resolveColor(ColorRes.itemText), size: Float = 16f, itemClick: Dialog.(position: Int, view: View) -> Unit): BottomSelectDialog {
        ui.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            val divider = DividerItemDecoration(0.5f.dpToPxFloat, resolveColor(ColorRes.divider))
            addItemDecoration(divider)
            adapter = ItemAdapter(items, color, size, itemClick)
        }
        return this
    }

    /**
     * super.show() runs first so that the window exists. Only after that are its params changed to
     * span the screen width and sit at the bottom.
     */
    fun showFullWidth(cancelable: Boolean) {
        super.show()
        val window = window
        if (window != null) {
            setCanceledOnTouchOutside(cancelable)
            setCancelable(cancelable)
            window.attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                horizontalMargin = 0f
                verticalMargin = 0f
            }
            // Assigning the params back goes through setAttributes, which tells the window that
            // they changed. Changing the returned object by itself does not.
            window.attributes = window.attributes
            // Clearing the decor background and padding removes the default dialog inset, so the
            // content reaches both edges of the screen.
            window.decorView.background = ColorDrawable(Color.TRANSPARENT)
            window.decorView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * A plain show() always makes the dialog non-cancelable, both by back press and by a touch
     * outside.
     */
    override fun show() {
        showFullWidth(false)
    }

    /**
     * The adapter is inner so that onClick can pass the enclosing dialog as the receiver of
     * itemClick. The adapter itself is the single click listener for every row.
     */
    inner class ItemAdapter(private val items: List<String>, @ColorInt private val textColor: Int, private val textSize: Float, private val itemClick: Dialog.(Int, View) -> Unit): RecyclerView.Adapter<ItemViewHolder>(), View.OnClickListener {

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.textView.text = items[position]
            // The tag is written again on every bind, so a recycled row reports the position it
            // shows now, not the one it was created for.
            holder.textView.tag = position
            holder.textView.setOnClickListener(this)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val textView = TextView(parent.context)
            textView.setTextColor(textColor)
            textView.setTextSize(textSize)
            textView.gravity = Gravity.CENTER
            textView.setBackgroundResource(DrawableIds.itemBackground)
            // Rows fill the width of the list and are 44 dp tall, converted to pixels.
            textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(44))
            return ItemViewHolder(textView)
        }

        override fun getItemCount() = items.size

        override fun onClick(v: View) {
            if (v.isRapidClick())
                return
            // Reads back the index stored at bind time. For example, a tap on the third row passes
            // 2.
            val position = v.tag as Int
            itemClick.invoke(this@BottomSelectDialog, position, v)
        }

    }

    class ItemViewHolder(val textView: TextView): RecyclerView.ViewHolder(textView)

}
