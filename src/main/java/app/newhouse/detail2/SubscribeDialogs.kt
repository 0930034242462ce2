package app.newhouse.detail2

import android.app.Dialog
import app.dialog2.AlertDialog
import ui.base.BaseActivity

/**
 * Asks before subscribing to the house's dynamics; each button hands the dialog to its callback,
 * which dismisses it.
 */
fun BaseActivity.showSubscribeDialog(onConfirm: (Dialog) -> Unit, onCancel: (Dialog) -> Unit) {
    AlertDialog(this)
        .addMessage("确定订阅该楼盘的动态？")
        .addConfirm("确认", click = onConfirm)
        .addCancel(click = onCancel)
        .show()
}

/**
 * Asks before cancelling the subscription to the house's dynamics.
 */
fun BaseActivity.showCancelSubscribeDialog(onConfirm: (Dialog) -> Unit, onCancel: (Dialog) -> Unit) {
    AlertDialog(this)
        .addMessage("确定取消订阅该楼盘的动态？")
        .addConfirm("确认", click = onConfirm)
        .addCancel(click = onCancel)
        .show()
}
