package ui.binding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.lifecycle2.observeWhenCreated
import androidx.viewbinding.ViewBinding

abstract class FragmentBinding<T : ViewBinding>(
    fragment: Fragment
) : UncheckedBinding<Fragment, T> {

    protected var _binding: T? = null

    private fun clearBinding() {
        _binding = null
    }


    // Once the fragment is created, register a lifecycle callback on its
    // FragmentManager; when this fragment's view is destroyed, clear the
    // binding, and when the fragment itself is destroyed, unregister the callback.
    init {
        // This waits for creation, because requireFragmentManager throws while the fragment is not
        // attached.
        fragment.lifecycle.observeWhenCreated {
            val fm = fragment.requireFragmentManager()
            fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewDestroyed(f: FragmentManager, fragment1: Fragment) {
                    super.onFragmentViewDestroyed(f, fragment1)
                    // The callbacks fire for every fragment of this manager, so only the bound
                    // fragment is acted on. The callback stays registered while the fragment lives.
                    if (fragment1 == fragment) {
                        clearBinding()
                    }
                }

                override fun onFragmentDestroyed(f: FragmentManager, fragment1: Fragment) {
                    super.onFragmentDestroyed(f, fragment1)
                    if (fragment1 == fragment) {
                        fm.unregisterFragmentLifecycleCallbacks(this)
                    }
                }
            }, false)
        }
    }
}
