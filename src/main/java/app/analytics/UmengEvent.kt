/*
 * Constructing any subclass sends its event id to MobclickAgent at once, unless isEmulator is
 * true.
 */
package app.analytics

import app.util.AppState
import app.util.isEmulator
import com.umeng.analytics.MobclickAgent

abstract class UmengEvent constructor(eventId: String) {
    init {
        if (!isEmulator) {
            "eventId: $eventId"
            MobclickAgent.onEvent(AppState.application, eventId)
        }
    }
}
