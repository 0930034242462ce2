/*
 * Supplies a lazily resolved LoadingDialog for a view, a fragment or an activity, each through a
 * hand-written Lazy that caches its first non-null result. A null result is not cached, so the
 * next read of value tries again. isInitialized stays false until a dialog has been found or
 * built.
 */
package app.dialog2

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ui.base.BaseActivity

fun View.viewDialogLazy(): Lazy<LoadingDialog?> = object : Lazy<LoadingDialog?> {
    private var cached: LoadingDialog? = null
    override val value: LoadingDialog?
        get() {
            if (cached == null) {
                synchronized(this) {
                    // Only reuses the activity's shared dialog. If the view's context is anything
                    // else, value stays null.
                    if (context is BaseActivity) {
                        cached = (context as BaseActivity).loadingDialog
                    }
                }
            }
            return cached
        }

    override fun isInitialized() = cached != null

}

fun Fragment.fragmentDialogLazy() = object : Lazy<LoadingDialog?> {
    private var cached: LoadingDialog? = null
    override val value: LoadingDialog?
        get() {
            if (cached == null) {
                synchronized(this) {
                    val activity = activity
                    // Before the fragment is attached, activity is null, so value returns null and
                    // a later read tries again. A host that is not a BaseActivity gets a new
                    // dialog whose lifecycle owner is the fragment.
                    if (activity != null) {
                        cached = if (activity is BaseActivity) activity.loadingDialog else LoadingDialog(activity, this@fragmentDialogLazy)
                    }
                }
            }
            return cached
        }

    override fun isInitialized() = cached != null
}

fun FragmentActivity.activityDialogLazy() = object : Lazy<LoadingDialog?> {
    private var cached: LoadingDialog? = null
    override val value: LoadingDialog?
        get() {
            if (cached == null) {
                synchronized(this) {
                    // The activity serves as both the context and the lifecycle owner of the
                    // dialog built here.
                    cached = LoadingDialog(this@activityDialogLazy, this@activityDialogLazy)
                }
            }
            return cached
        }

    override fun isInitialized() = cached != null

}
