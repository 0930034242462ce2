/*
 * MutableLiveData whose wrapped observers drop the value already held when they register, so they
 * see only later updates; update sets the value directly.
 */
package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SkipFirstLiveData<T> : MutableLiveData<T>() {

    // A value already held when observing starts is not delivered again
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        // Checked once per registration; the wrapper then passes the current value, not the value
        // delivered to it.
        var skipFirst = value != null
        super.observe(owner) {
            if (skipFirst) {
                skipFirst = false
                return@observe
            }
            observer.onChanged(value)
        }
    }

    override fun observeForever(observer: Observer<in T?>) {
        var skipFirst = value != null
        super.observeForever {
            if (skipFirst) {
                skipFirst = false
                return@observeForever
            }
            observer.onChanged(value)
        }
    }

    fun update(newValue: T) {
        value = newValue
    }
}
