/*
 * Builds a debounced click handler that starts a LoanUrlCoroutine for the detail bean in the
 * caller's coroutine scope.
 */
package app.newhouse.detail2

import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.LongRef

class LaunchLoanAction : Lambda<Unit>, () -> Unit {
    val lastClick: LongRef
    val interval: Int
    val scope: CoroutineScope
    val detail: NewHouseDetailBean

    override fun invoke() {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Ignore repeated clicks within the interval
        if (currentTimeMillis - lastClick.element > interval) {
            // launch returns at once, so the click time is recorded before the coroutine finishes;
            // a click after the interval can start a second one while the first still awaits.
            scope.launch(block = LoanUrlCoroutine(detail))
            lastClick.element = currentTimeMillis
        }
    }

    constructor(lastClick: LongRef, interval: Int, scope: CoroutineScope, detail: NewHouseDetailBean) : super(0) {
        this.lastClick = lastClick
        this.interval = interval
        this.scope = scope
        this.detail = detail
    }
}
