package platform

import random.RandomSource
import random.impl.ThreadLocalRandomSource

/**
 * What the platform supplies to the random package: its default source draws from
 * java.util.concurrent.ThreadLocalRandom.
 */
internal open class PlatformImplementations {
    open fun defaultRandom(): RandomSource = ThreadLocalRandomSource()
}

internal val platformImplementations: PlatformImplementations = PlatformImplementations()
