/*
 * Serves each calling thread its own java.util.Random through a ThreadLocal, so JavaRandomBase's
 * methods use per-thread state; a thread's generator is created on that thread's first access.
 */
package random

import java.util.Random

internal class ThreadLocalRandom2 : JavaRandomBase() {
    val implStorage: ThreadLocal<Random>

    init {
        this.implStorage = object : ThreadLocal<Random>() {
            override fun initialValue(): Random {
                // Seed each thread's generator from the clock and the thread.
                val thread = Thread.currentThread()
                val seed = System.nanoTime() + thread.hashCode().toLong() + thread.id * 227L
                return Random(seed)
            }
        }
    }

    override val javaRandom: Random
        get() = implStorage.get()
}
