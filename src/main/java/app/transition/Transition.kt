package app.transition

import coil.request.ImageResult

/** Applies a transition with the [result] to the [target]. */
interface Transition {

    /**
     * Runs once per result; both shown implementations branch only on success versus error.
     */
    fun transition()

    /** Creates [Transition]s. Implementations must implement [equals] and [hashCode]! */
    interface TransitionFactory {

        fun create(target: TransitionTarget, result: ImageResult): Transition

        // Shared stateless default; CrossfadeTransition.Factory falls back to it for failures and
        // memory-cache hits.
        companion object {
            /** Creates [DirectTransition]s. */
            @JvmField
            val defaultFactory: TransitionFactory = DirectTransition.Factory()
        }
    }
}
