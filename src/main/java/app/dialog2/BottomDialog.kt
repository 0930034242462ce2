/*
 * Shows a full-width dialog anchored to the bottom of the screen, whose binding holds an icon that
 * addClose turns into a debounced close button. showDialog opens the dialog with Dialog's own
 * show, then pins the window to the bottom edge with a transparent, unpadded background, and show
 * defaults to non-cancelable.
 */
package app.dialog2

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.databinding3.ImageButtonBinding
import ui.binding.ViewBindingDelegate
import kotlin.jvm.internal.Ref.LongRef
import ui.base.TextIds

class BottomDialog constructor(activity: FragmentActivity) :
    Dialog(activity, TextIds.subtitleId) {

    val ui: ImageButtonBinding by ViewBindingDelegate(ImageButtonBinding::class.java, activity.lifecycle)

    /**
     * The listener passes this BottomDialog itself to click, and the default CloseDismiss
     * dismisses it; taps within 300 ms of this call or of the last accepted tap are ignored.
     */
    fun addClose(click: (BottomDialog) -> Unit = CloseDismiss): BottomDialog {
        ui.iconView.apply {
            visibility = View.VISIBLE
            //防抖动点击
            val lastClick = LongRef()
            lastClick.element = System.currentTimeMillis()
            setOnClickListener(CloseClickListener(lastClick, 300, click, this@BottomDialog))
        }
        return this
    }

    /**
     * 显示对话框, cancelable 决定点击外部或返回键能否关闭
     */
    fun showDialog(cancelable: Boolean) {
        super.show()
        window?.let {
            setCanceledOnTouchOutside(cancelable)
            setCancelable(cancelable)
            val wLayoutParams = it.attributes
            wLayoutParams.gravity = Gravity.BOTTOM
            wLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            wLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            wLayoutParams.horizontalMargin = 0f
            wLayoutParams.verticalMargin = 0f
            it.attributes = it.attributes
            it.decorView.background = ColorDrawable(Color.TRANSPARENT)
            // Zero padding lets the content reach the screen edges, unlike the 25dp that
            // AlertDialog uses.
            it.decorView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * 默认不可取消
     */
    override fun show() {
        showDialog(false)
    }
}
