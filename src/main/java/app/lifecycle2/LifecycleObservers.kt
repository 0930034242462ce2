/*
 * Extension helpers that attach a creation or destruction callback either to a Lifecycle through
 * LifecycleObserver or to an Activity through ActivityDestroyCallbacks.
 */
package app.lifecycle2

import android.app.Activity
import android.os.Build
import androidx.lifecycle.Lifecycle
import com.hi.dhl.binding.LifecycleObserver

fun Lifecycle.observeWhenCreated(create: () -> Unit) {
    addObserver(LifecycleObserver(this, create = create))
}

fun Activity.observeWhenDestroyed(destroyed: () -> Unit) {
    // Below API 29 nothing is registered, so the callback never runs there.
    if (Build.VERSION.SDK_INT >= 29) {
        registerActivityLifecycleCallbacks(ActivityDestroyCallbacks(destroyed))
    }
}

fun Lifecycle.observeLifecycleWhenDestroyed(destroyed: () -> Unit) {
    // The callback goes in as the second positional argument, whereas observeWhenCreated passes it
    // by name as create.
    addObserver(LifecycleObserver(this, destroyed))
}
