package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

// Delivers the next value once, then stops observing
fun <T> LiveData<T>.observeOnce(callback: (T) -> Unit) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            // Removed before the callback, so a value it sets is not delivered again.
            removeObserver(this)
            callback(value)
        }
    })
}
