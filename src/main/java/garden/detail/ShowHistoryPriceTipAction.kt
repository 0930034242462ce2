/*
 * Throttled click handler that shows a toast saying the price comes from owner listing prices and
 * historical deal data for the garden.
 */
package garden.detail

import app.util.showAppToast
import kotlin.jvm.internal.Ref.LongRef

/** 提示价格数据的计算来源。 */
internal class ShowHistoryPriceTipAction(
    private val lastClickTime: LongRef,
    private val throttleMillis: Int
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element > throttleMillis) {
            showAppToast("基于该小区业主委托价格和成交的历史数据综合计算而来")
            lastClickTime.element = now
        }
    }
}
