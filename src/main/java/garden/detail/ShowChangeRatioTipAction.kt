/*
 * Throttled click handler that shows a toast explaining the change ratio is computed against last
 * month's reference price. Clicks inside the window are ignored.
 */
package garden.detail

import app.util.showAppToast
import kotlin.jvm.internal.Ref.LongRef

/** 展示涨跌幅的参考对比说明。 */
internal class ShowChangeRatioTipAction(
    private val lastClickTime: LongRef,
    private val throttleMillis: Int
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element > throttleMillis) {
            showAppToast("指跟上月的参考价对比后所计算出来的变化比率")
            lastClickTime.element = now
        }
    }
}
