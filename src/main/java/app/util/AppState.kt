package app.util

import android.app.Application
import ui.base.BaseActivity
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger

lateinit var application: Application

/**
 * topActivity reads the head of this list.
 */
val activities = LinkedList<BaseActivity>()

/**
 * The app counts as foreground while this stays above zero.
 */
val startedCount = AtomicInteger()

/**
 * 最上层的 Activity
 */
val topActivity get() = activities.firstOrNull()

/**
 * 是否是在 前台
 */
val isAppForeground get() = startedCount.get() > 0

/**
 * Callers also reach these as `AppState.x`; the object reads the top-level values above.
 */
object AppState {
    val application: Application get() = app.util.application
    val activities: LinkedList<BaseActivity> get() = app.util.activities
    val topActivity: BaseActivity? get() = app.util.topActivity
    val isAppForeground: Boolean get() = app.util.isAppForeground
}
