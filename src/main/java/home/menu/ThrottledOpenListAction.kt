/*
 * Handles a tap on the "more" link. If the throttle window has passed, it opens the new-house list
 * page with default args, tracks the click and records the time in the shared LongRef.
 */
package home.menu

import com.prisavex.online.data.activity.NewHouseListArgs
import com.prisavex.online.data.activity.NewHouseListPage
import kotlin.jvm.internal.Ref
import navigation.Navigator
import app.state.EventTracker

// Acts only when more than intervalMillis have passed since the last accepted click.
class ThrottledOpenListAction(
    private val lastClickTime: Ref.LongRef,
    private val intervalMillis: Int,
) : () -> Unit {

    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element > intervalMillis) {
            Navigator.navigate(NewHouseListPage::class, NewHouseListArgs())
            EventTracker.HomeTracker.trackMoreRecentOpeningClick()
            // Updated last, so only accepted taps restart the throttle window.
            lastClickTime.element = now
        }
    }
}
