package app.analytics

import app.util.AppState
import app.util.isEmulator
import com.umeng.analytics.MobclickAgent

/**
 * An event with parameters: constructing a subclass sends it, like [UmengEvent].
 */
abstract class StatsEvent(eventId: String, vararg params: Pair<String, String>) {
    init {
        // On an emulator nothing is reported, as for UmengEvent.
        if (!isEmulator) {
            MobclickAgent.onEvent(AppState.application, eventId, hashMapOf(*params))
        }
    }
}
