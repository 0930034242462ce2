/*
 * Base for activity view bindings that clear the held binding when the host activity is destroyed.
 * The constructor hooks into the Lifecycle of a ComponentActivity, or into activity callbacks on
 * API 29+. For other hosts, attachLifecycleFragment adds a headless fragment whose destruction
 * clears the binding.
 */
package ui.binding

import android.app.Activity
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.lifecycle2.DestroyFragment
import app.lifecycle2.observeLifecycleWhenDestroyed
import app.lifecycle2.observeWhenDestroyed
import androidx.viewbinding.ViewBinding

abstract class ActivityBinding<T : ViewBinding>(
    activity: Activity
) : UncheckedBinding<Activity, T> {

    /**
     * Looked up first, so a second lifecycle fragment is not added to the same activity.
     */
    private val lifecycleFragmentTag = "com.hi.dhl.binding.lifecycle_fragment"
    protected var binding: T? = null

    fun attachLifecycleFragment(activity: Activity) {
        // FragmentActivity、AppCompatActivity 以及 API 29 及以上版本已经在构造时处理，这里不需要额外注册
        if (activity !is FragmentActivity && activity !is AppCompatActivity && Build.VERSION.SDK_INT < 29) {
            val fm = activity.fragmentManager

            // 如果已经有 Fragment 注册过，可以尝试复用它
            if (fm.findFragmentByTag(lifecycleFragmentTag) == null) {
                val frag = DestroyFragment { clearBinding() }
                fm.beginTransaction().add(frag, lifecycleFragmentTag).commit()
                // Runs the commit right away, so the fragment is attached before this method
                // returns.
                fm.executePendingTransactions()
            }
        }
    }

    init {
        when {
            // 如果宿主是 `ComponentActivity` 的子类，可以直接使用 Lifecycle 机制监听其状态
            activity is ComponentActivity -> {
                activity.lifecycle.observeLifecycleWhenDestroyed { clearBinding() }
            }
            // 在 API 29 或者更高的版本中，可以直接注册 Activity 生命周期回调来监听 Activity 的销毁状态
            Build.VERSION.SDK_INT >= 29 -> {
                activity.observeWhenDestroyed { clearBinding() }
            }
        }
    }

    private fun clearBinding() {
        binding = null
    }
}
