/*
 * LiveData that skips an update equal to the last value given to postIfChanged or setIfChanged;
 * that value is kept in an AtomicReference and compared with equals.
 */
package app.livedata

import androidx.lifecycle.LiveData
import java.util.concurrent.atomic.AtomicReference

open class ChangeLiveData<T> : LiveData<T> {

    constructor() : super()

    constructor(value: T) : super(value) {
        latest.set(value)
    }

    private val latest = AtomicReference<T>()

    fun postIfChanged(newValue: T): Boolean {
        if (latest.getAndSet(newValue) == newValue) return false
        postValue(newValue)
        return true
    }

    /**
     * Must run on the main thread, as LiveData.setValue requires.
     */
    fun setIfChanged(newValue: T): Boolean {
        if (latest.getAndSet(newValue) == newValue) return false
        value = newValue
        return true
    }
}
