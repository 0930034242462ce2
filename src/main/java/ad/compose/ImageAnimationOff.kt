/*
 * Image request configurer that turns crossfade off on the given builder.
 */
package ad.compose

import coil.request.ImageRequest

object ImageAnimationOff : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.crossfade(false)
    }
}
