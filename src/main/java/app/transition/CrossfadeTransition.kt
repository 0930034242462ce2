package app.transition

import app.transition.Transition.TransitionFactory
import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/** Crossfade between the original [Drawable] and the returned Drawable. */
class CrossfadeTransition(
    private val target: TransitionTarget,
    private val result: ImageResult,
    val durationMillis: Int,
    val preferExactIntrinsicSize: Boolean
) : Transition {

    init {
        // Checked again here so a direct construction cannot bypass the Factory's own check.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // The fifth argument is true for every non-success result, and for a success only when the
        // placeholder was not cached.
        val params = CrossfadeDrawable(
            target.drawable,
            result.drawable,
            result.request.scale,
            durationMillis,
            result !is SuccessResult || !result.isPlaceholderCached,
            preferExactIntrinsicSize
        )

        // The crossfade drawable goes through the same success and error branches as
        // DirectTransition.
        when (result) {
            is SuccessResult -> target.onSuccess(params)
            is ErrorResult -> target.onError(params)
        }
    }

    /**
     * Creates [CrossfadeTransition]s.
     *
     * @param durationMillis The duration of the crossfade animation in milliseconds. Must be > 0.
     * @param preferExactIntrinsicSize Passed on to each created [CrossfadeTransition].
     */
    class Factory(
        val durationMillis: Int = 100,
        val preferExactIntrinsicSize: Boolean = false
    ) : TransitionFactory {

        init {
            // A bad duration fails when the factory is built rather than on the first load.
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            // Failures and memory-cache hits skip the crossfade and are set directly through
            // defaultFactory.
            return if (result !is SuccessResult || result.dataSource == DataSource.MEMORY_CACHE) {
                TransitionFactory.defaultFactory.create(target, result)
            } else {
                CrossfadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Factory &&
                durationMillis == other.durationMillis &&
                preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        /**
         * Uses both fields compared in equals; the defaults 100 and false give 31 * 100 + 1237 =
         * 4337.
         */
        override fun hashCode(): Int {
            var result = durationMillis
            result = 31 * result + preferExactIntrinsicSize.hashCode()
            return result
        }
    }
}
