package app.util

import android.app.Activity
import android.os.Bundle
import ui.base.BaseActivity

/**
 * Keeps BaseActivity instances newest first (topActivity reads the head), and counts started
 * activities of any type.
 */
class ActivityStackTracker : ActivityLifecycleAdapter() {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is BaseActivity) {
            activities.addFirst(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is BaseActivity) {
            activities.remove(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // A count above zero means at least one activity is started, so the app is in the
        // foreground.
        startedCount.incrementAndGet()
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount.decrementAndGet()
    }
}
