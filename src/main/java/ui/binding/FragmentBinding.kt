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
    // FragmentManager; when the callback fires for this fragment, clear the
    // binding and unregister the callback.
    init {
        // This waits for creation, because requireFragmentManager throws while the fragment is not
        // attached.
        fragment.lifecycle.observeWhenCreated {
            val fm = fragment.requireFragmentManager()
            fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewDestroyed(f: FragmentManager, fragment1: Fragment) {
                    super.onFragmentViewDestroyed(f, fragment1)
                    // The callbacks fire for every fragment of this manager, so only the bound
                    // fragment is acted on. Unregistering stops any later callback.
                    if (fragment1 == fragment) {
                        clearBinding()
                        fm.unregisterFragmentLifecycleCallbacks(this)
                    }
                }
            }, false)
        }
    }
}
