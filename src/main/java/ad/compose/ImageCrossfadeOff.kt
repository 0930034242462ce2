package ad.compose

import o5.h_2

/**
 * Passes false to the builder's d; it is stateless, so a single instance is shared.
 */
object ImageCrossfadeOff : (h_2.a_2) -> Unit {
    override fun invoke(builder: h_2.a_2) {
        builder.d(false)
    }
}
