package app.update

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.WindowManager
import androidx.core.view.isGone
import androidx.fragment.app.FragmentActivity
import app.util.dpToPx
import app.util.showAppToast
import com.prisavex.online.update.databinding.DialogOptionalUpdateBinding
import ui.base.TextIds
import ui.binding.ViewBindingDelegate

/**
 * The update dialog for a version that must be installed: it has no cancel or ignore button and
 * stays open; confirming starts the download once.
 */
class ForceUpdateDialog(
    val activity: FragmentActivity,
    val url: String,
    val desc: String?
) : Dialog(activity, TextIds.titleId) {

    private val ui: DialogOptionalUpdateBinding by
        ViewBindingDelegate(DialogOptionalUpdateBinding::class.java, activity.lifecycle)

    fun showWithCancelable(cancelable: Boolean) {
        super.show()

        window?.run {
            this@ForceUpdateDialog.setCanceledOnTouchOutside(cancelable)
            this@ForceUpdateDialog.setCancelable(cancelable)
            attributes.apply {
                gravity = Gravity.CENTER
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            attributes = attributes
            decorView.background = ColorDrawable(Color.TRANSPARENT)
            val padding = dpToPx(10)
            decorView.setPadding(padding, padding, padding, padding)
        }

        ui.version.isGone = true
        ui.cancel.isGone = true
        ui.ignore.isGone = true
        ui.desc.apply {
            text = desc
            movementMethod = ScrollingMovementMethod()
        }
        ui.confirm.setOnClickListener {
            it.isEnabled = false
            showAppToast("正在下载中")
            downloadApk(url)
        }
    }

    override fun show() {
        showWithCancelable(false)
    }
}
