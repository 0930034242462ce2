/*
 * Puts an image result onto its target at once, with no animation. It is what the default factory
 * creates, and CrossfadeTransition.Factory falls back to it for error results and memory-cache
 * hits.
 */
package app.transition

import app.transition.Transition.TransitionFactory
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/** A basic [Transition] that immediately sets the value returned by [result] onto [target]. */
class DirectTransition(
    private val target: TransitionTarget,
    private val result: ImageResult
) : Transition {

    override fun transition() {
        when (result) {
            is SuccessResult -> target.onSuccess(result.drawable)
            is ErrorResult -> target.onError(result.drawable)
        }
    }

    /** Creates [DirectTransition]s. */
    class Factory : TransitionFactory {
        override fun create(target: TransitionTarget, result: ImageResult) =
            DirectTransition(target, result)

        /**
         * Factories hold no state, so any two are equal, which matches the class-based hash code.
         */
        override fun equals(other: Any?) = other is Factory

        override fun hashCode() = Factory::class.java.hashCode()
    }
}
