/*
 * Builds a centered alert dialog in a fluent chain. Each add* call reveals one view of the
 * binding, styles it and returns the same dialog. showDialog then shows the dialog and reshapes
 * its window. The add* calls should come before showDialog, because showDialog reads the title and
 * message visibility to choose the message style. Both buttons get debounced listeners that pass
 * this dialog to the caller's lambda, and by default they only dismiss it.
 */
package app.dialog2

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.databinding3.DialogBinding
import app.util.resolveColor
import app.util.dpToPx
import ui.binding.ViewBindingDelegate
import kotlin.jvm.internal.Ref.LongRef
import ui.base.ColorRes
import ui.base.TextIds

/**
 * TextIds.titleId is passed to Dialog as its theme resource id.
 */
class AlertDialog constructor(activity: FragmentActivity) : Dialog(activity, TextIds.titleId) {

    /**
     * The binding comes from ViewBindingDelegate, built from the binding class and the activity's
     * lifecycle, and every add* method and showDialog reach their views through it.
     */
    val ui: DialogBinding by ViewBindingDelegate(DialogBinding::class.java, activity.lifecycle)

    /**
     * 展示一条信息
     * @param message  [CharSequence]
     * @param textColor [Int]
     */
    @Suppress("UNUSED_FUNCTION")
    fun addMessage(
        message: CharSequence,
        textColor: Int = resolveColor(ColorRes.messageColor),
        textSize: Float = 15f
    ): AlertDialog {

        // Default arguments such as textColor are resolved on each call; showDialog may later
        // overwrite this color and the typeface when no title is shown.
        ui.messageText.apply {
            visibility = View.VISIBLE
            text = message
            setTextColor(textColor)
            // The single-argument setTextSize treats the value as sp, so the default 15f means
            // 15sp.
            setTextSize(textSize)
        }
        return this
    }

    /**
     * 取消按钮.
     * @param str [CharSequence]
     * @param textColor [Int]
     * @param click (Dialog)->Unit
     */
    @Suppress("UNUSED_FUNCTION")
    fun addCancel(
        str: CharSequence = "取消",
        textColor: Int = resolveColor(ColorRes.cancelColor),
        textSize: Float = 16f,
        click: (Dialog) -> Unit = CancelDismiss
    ): AlertDialog {

        // Cancel fills the view bound as positiveButton, and calling addCancel again replaces its
        // text, style and listener.
        ui.positiveButton.apply {
            visibility = View.VISIBLE
            text = str
            setTextColor(textColor)
            setTextSize(textSize)
            // The timestamp starts when addCancel runs, not at zero, so taps in the first 300 ms
            // after this call are also ignored; added at t, a tap at t+200 does nothing while one
            // at t+400 fires.
            val lastClick = LongRef()
            lastClick.element = System.currentTimeMillis()
            setOnClickListener(CancelClickListener(lastClick, 300, click, this@AlertDialog))
        }
        return this
    }

    /**
     * 确认按钮.
     * @param str [CharSequence]
     * @param textColor [Int]
     * @param click (Dialog)->Unit
     */
    @Suppress("UNUSED_FUNCTION")
    fun addConfirm(
        str: CharSequence = "确认",
        textColor: Int = resolveColor(ColorRes.confirmColor),
        textSize: Float = 16f,
        click: (Dialog) -> Unit = ConfirmDismiss
    ): AlertDialog {
        // Confirm fills the view bound as negativeButton, with the same debounce setup as
        // addCancel.
        ui.negativeButton.apply {
            visibility = View.VISIBLE
            text = str
            setTextColor(textColor)
            setTextSize(textSize)
            val lastClick = LongRef()
            lastClick.element = System.currentTimeMillis()
            setOnClickListener(ConfirmClickListener(lastClick, 300, click, this@AlertDialog))
        }
        return this
    }

    /**
     * 添加协议文本
     * @param agreement [CharSequence]
     * @param textColor [Int]
     */
    fun addAgreement(
        agreement: CharSequence,
        textColor: Int = resolveColor(ColorRes.agreementColor),
        textSize: Float = 11f
    ): AlertDialog {
        // The agreement text goes into hintText, at 11sp by default.
        ui.hintText.apply {
            visibility = View.VISIBLE
            text = agreement
            setTextColor(textColor)
            setTextSize(textSize)
        }
        return this
    }

    fun addTitle(
        title: CharSequence,
        textColor: Int = resolveColor(ColorRes.titleColor),
        textSize: Float = 17f
    ): AlertDialog {
        // Once the title is visible, showDialog leaves the message's color and typeface as
        // addMessage set them.
        ui.titleText.apply {
            visibility = View.VISIBLE
            text = title
            setTextColor(textColor)
            setTextSize(textSize)
        }
        return this
    }

    /**
     * 显示对话框, cancelable 决定点击外部或返回键能否关闭
     */
    fun showDialog(cancelable: Boolean) {
        // 没有标题时, 信息以标题样式显示
        if (ui.titleText.visibility == View.GONE && ui.messageText.visibility == View.VISIBLE) {
            // This overrides the color passed to addMessage; the check tests for GONE, so a title
            // left INVISIBLE does not trigger the restyle.
            ui.messageText.setTextColor(resolveColor(ColorRes.titleColor))
            ui.messageText.typeface = Typeface.DEFAULT_BOLD
        }
        // super.show() is Dialog's own show; calling this class's show here would loop back into
        // showDialog without end.
        super.show()
        window?.let {
            // Both flags take the same value: true lets the back key and outside taps dismiss the
            // dialog, and false blocks both.
            setCanceledOnTouchOutside(cancelable)
            setCancelable(cancelable)
            val wLayoutParams = it.attributes
            wLayoutParams.gravity = Gravity.CENTER
            wLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            wLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            wLayoutParams.horizontalMargin = 0f
            wLayoutParams.verticalMargin = 0f
            // Writing the attributes back hands the edited params, the same object read above, to
            // the window so the gravity and size take effect.
            it.attributes = it.attributes
            it.decorView.background = ColorDrawable(Color.TRANSPARENT)
            // A transparent background with 25dp padding on each side leaves a visible margin
            // around the full-width content.
            val padding = dpToPx(25)
            it.decorView.setPadding(
                padding,
                padding,
                padding,
                padding
            )
        }
    }

    /**
     * 默认不可取消
     */
    override fun show() {
        // The no-argument show always opens a non-cancelable dialog; showDialog(true) gives a
        // cancelable one.
        showDialog(false)
    }
}
