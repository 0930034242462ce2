/*
 * Dialog that offers an optional update, set up entirely inside showDialog. The window is centred
 * and wraps its content, and the version and description are bound. Three buttons are wired:
 * confirm dismisses and starts downloadApk. Cancel records today's date and adds one to the show
 * count. Ignore sets the count to 3, which checkUpdate treats as the limit.
 */
package app.update

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.WindowManager
import androidx.core.view.isGone
import androidx.fragment.app.FragmentActivity
import com.prisavex.online.update.UpdatePreference
import com.prisavex.online.update.databinding.DialogOptionalUpdateBinding
import app.livedata.DedupLiveData
import app.util.dpToPx
import app.util.showAppToast
import ui.base.TextIds
import ui.binding.ViewBindingDelegate

class UpdateDialog(
    val activity: FragmentActivity,
    val canIgnore : Boolean,
    val currDate: String,
    val versionName: String,
    val url: String,
    val desc: String?
) : Dialog(activity, TextIds.titleId) {

    /**
     * Binding is tied to the activity's lifecycle rather than the dialog's.
     */
    private val ui: DialogOptionalUpdateBinding by
        ViewBindingDelegate(DialogOptionalUpdateBinding::class.java, activity.lifecycle)

    @SuppressLint("SetTextI18n")
    fun showDialog(canceledOnTouchOutside: Boolean) {
        super.show()

        window?.run {
            this@UpdateDialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            // The same flag governs back-press cancelling, so false makes the dialog closable only
            // through its buttons.
            this@UpdateDialog.setCancelable(canceledOnTouchOutside)
            attributes.apply {
                gravity = Gravity.CENTER
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                horizontalMargin = 0f
                verticalMargin = 0f
            }
            // Assigning attributes back is what makes the window apply the changed parameters.
            attributes = attributes
            decorView.background = ColorDrawable(Color.TRANSPARENT)
            val padding = dpToPx(10)
            decorView.setPadding(padding, padding, padding, padding)
        }

        // Hidden for explicit checks, where checkUpdate passes canIgnore as false.
        ui.ignore.isGone = !canIgnore

        ui.version.text = "(v${versionName})"

        ui.desc.apply {
            text = desc
            movementMethod = ScrollingMovementMethod()
        }

        // Each button ignores clicks within 300 ms of showing or of its previous accepted click.
        var lastConfirmClick = System.currentTimeMillis()
        ui.confirm.setOnClickListener {
            val nowClick = System.currentTimeMillis()
            if (nowClick - lastConfirmClick > 300) {
                dismiss()
                showAppToast("正在下载中")
                downloadApk(url)
                lastConfirmClick = nowClick
            }
        }

        var lastCancelClick = System.currentTimeMillis()
        ui.cancel.setOnClickListener {
            val nowClick = System.currentTimeMillis()
            if (nowClick - lastCancelClick > 300) {
                dismiss()
                UpdatePreference.lastShowUpdateDate = currDate
                // Each cancel moves one step toward the limit of 3 checked in checkUpdate.
                UpdatePreference.showUpdateCount++
                lastCancelClick = nowClick
            }
        }

        var lastIgnoreClick = System.currentTimeMillis()
        ui.ignore.setOnClickListener {
            val nowClick = System.currentTimeMillis()
            if (nowClick - lastIgnoreClick > 300) {
                dismiss()
                UpdatePreference.lastShowUpdateDate = currDate
                // Reaching 3 stops non-immediate checks from showing this version until the server
                // reports a different version number.
                UpdatePreference.showUpdateCount = 3
                lastIgnoreClick = nowClick
            }
        }

        // Observing with the activity stops updates once the activity is destroyed.
        progressData.observe(activity) {
            if ((it ?: 0) < 100) {
                ui.confirm.text = "${it}%"
            } else {
                ui.confirm.text = "立即安装"
            }
        }
    }

    /**
     * Initialized during construction, so it exists before showDialog can run, even though it is
     * declared below it.
     */
    private val progressData = DedupLiveData<Int>()

    /**
     * A plain show() goes through showDialog, so buttons are always wired and the dialog stays
     * non-cancelable.
     */
    override fun show() {
        showDialog(false)
    }

}
