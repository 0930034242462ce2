/*
 * Runs a callback once when the activity it is registered on is destroyed, and ignores every other
 * lifecycle event.
 */
package app.lifecycle2

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle

class ActivityDestroyCallbacks constructor(destroyed: () -> Unit) : Application.ActivityLifecycleCallbacks {

    var onDestroyed: (() -> Unit)? = destroyed

    override fun onActivityDestroyed(activity: Activity) {
        // The callback runs first, then the listener unregisters itself on API 29 and above, where
        // per-activity registration exists; clearing the reference makes a repeat event do nothing
        // and drops the lambda.
        onDestroyed?.invoke()
        if (Build.VERSION.SDK_INT >= 29) activity.unregisterActivityLifecycleCallbacks(this)
        onDestroyed = null
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
