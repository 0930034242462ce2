/*
 * Joins ChangeLiveData's equality check with wrapped observers that drop the value already held
 * when they register. Wrapped observers read the current value when called, not the value
 * delivered to them.
 */
package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicReference

open class DedupLiveData<T> : LiveData<T> {

    constructor() : super()

    constructor(value: T) : super(value) {
        latest.set(value)
    }

    // A value already held when observing starts is not delivered again
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        // Decided once at registration: only a non-null held value is dropped.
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

    /**
     * With the no-argument constructor this starts null, so a first null given to either method
     * counts as unchanged and is not sent.
     */
    private val latest = AtomicReference<T>()

    fun postIfChanged(newValue: T): Boolean {
        if (latest.getAndSet(newValue) == newValue) return false
        postValue(newValue)
        return true
    }

    fun setIfChanged(newValue: T): Boolean {
        if (latest.getAndSet(newValue) == newValue) return false
        value = newValue
        return true
    }
}
