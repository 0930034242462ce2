package app.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class CounterLiveData : LiveData<Int>() {

    // A value already held when observing starts is not delivered again
    override fun observe(owner: LifecycleOwner, observer: Observer<in Int?>) {
        // Only the replay of the value held at subscription is dropped. Later increments all
        // arrive.
        var skipFirst = value != null
        super.observe(owner) {
            if (skipFirst) {
                skipFirst = false
                return@observe
            }
            observer.onChanged(value)
        }
    }

    override fun observeForever(observer: Observer<in Int?>) {
        var skipFirst = value != null
        super.observeForever {
            if (skipFirst) {
                skipFirst = false
                return@observeForever
            }
            observer.onChanged(value)
        }
    }

    fun increment() {
        // With no value yet the first call sets 0, not 1, so calls give 0, 1, 2. Past
        // Int.MAX_VALUE it wraps to Int.MIN_VALUE.
        value = value?.plus(1) ?: 0
    }

    /** Same as [increment]: `uiEvent.showLoading()`. */
    operator fun invoke() = increment()

    /**
     * Runs block for each later increment, once owner is resumed: an increment that arrives while
     * owner is only started waits for its next resume.
     */
    fun onEventResume(owner: LifecycleOwner, block: () -> Unit) {
        var pending = false
        observe(owner) {
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) block() else pending = true
        }
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && pending) {
                pending = false
                block()
            }
        })
    }
}
