/*
 * Backs the random base with ThreadLocalRandom, asking for the calling thread's generator on every
 * call instead of caching one.
 */
package random.impl

import random.JavaRandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : JavaRandomBase() {
    override fun nextIntRange(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override val javaRandom: Random get() = ThreadLocalRandom.current()
}
