/*
 * Wraps optional create and destroy callbacks in a lifecycle observer that runs each one at its
 * event and removes itself on destroy.
 */
package com.hi.dhl.binding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserver(
        private var lifecycle: Lifecycle?,
        private var destroyed: (() -> Unit)? = null,
        private var create: (() -> Unit)? = null
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        create?.invoke()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroyed?.invoke()
        // Clearing the lifecycle and both callbacks after removal drops the references, so a
        // repeated destroy does nothing.
        lifecycle?.let {
            it.removeObserver(this)
            lifecycle = null
        }
        create = null
        destroyed = null
    }
}
