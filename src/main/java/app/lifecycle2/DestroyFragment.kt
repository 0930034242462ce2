/*
 * A framework Fragment that forwards its onDestroy to a stored callback once and clears the
 * callback afterwards.
 */
package app.lifecycle2

import android.annotation.SuppressLint
import android.app.Fragment

class DestroyFragment : Fragment {

    private var onDestroyed: (() -> Unit)? = null

    /**
     * The no-argument constructor lets the system re-create the fragment; such an instance has no
     * callback, so its onDestroy does nothing extra.
     */
    constructor() : super()

    @SuppressLint("ValidFragment")
    constructor(destroyed: () -> Unit) : this() {
        onDestroyed = destroyed
    }

    override fun onDestroy() {
        super.onDestroy()
        onDestroyed?.invoke()
        onDestroyed = null
    }

}
