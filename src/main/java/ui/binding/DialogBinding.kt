/*
 * Base for dialog view bindings that drop the held binding once the given lifecycle is destroyed;
 * with a null lifecycle nothing clears it automatically.
 */
package ui.binding

import android.app.Dialog
import androidx.lifecycle.Lifecycle
import app.lifecycle2.observeLifecycleWhenDestroyed
import androidx.viewbinding.ViewBinding

abstract class DialogBinding<T : ViewBinding>(lifecycle: Lifecycle?) : UncheckedBinding<Dialog, T> {

    protected var _binding: T? = null

    protected fun clearBinding() {
        _binding = null
    }

    init {
        lifecycle?.observeLifecycleWhenDestroyed { clearBinding() }
    }
}
