package random

import java.io.Serializable
import platform.platformImplementations

/**
 * Source of random numbers. The companion delegates to the platform's default source.
 */
abstract class RandomSource {
    /**
     * Returns a number whose low [bitCount] bits are random and whose other bits are zero.
     */
    public abstract fun nextBits(bitCount: Int): Int

    public abstract fun nextInt2(): Int

    public open fun nextIntUntil(until: Int): Int {
        return nextIntRange(0, until)
    }

    public open fun nextIntRange(from: Int, until: Int): Int {
        // An empty or reversed range throws IllegalArgumentException.
        checkRange(from, until)

        val n = until - from
        // n wraps to a negative value when the span exceeds Int.MAX_VALUE; a span of exactly 2^31
        // gives Int.MIN_VALUE, which is still a power of two.
        if (n > 0 || n == Int.MIN_VALUE) {
            // A power-of-two range only needs that many random bits.
            if ((-n and n) == n) {
                return from + nextBits(log2(n))
            }
            while (true) {
                // Dropping the sign bit leaves a non-negative 31-bit value.
                val rnd = nextInt2().ushr(1)
                val v = rnd % n
                // The sum overflows negative only when rnd lies in the last partial block of n;
                // rejecting it keeps every result equally likely.
                if (rnd - v + (n - 1) >= 0) {
                    return from + v
                }
            }
        } else {
            // The span is wider than Int.MAX_VALUE, so each full-range draw lands inside with
            // better than even odds.
            while (true) {
                val rnd = nextInt2()
                if (rnd in from until until) return rnd
            }
        }

    }

    companion object Default : RandomSource(), Serializable {
        /**
         * Every call on the companion is forwarded to this platform source.
         */
        private val defaultRandom: RandomSource = platformImplementations.defaultRandom()

        override fun nextBits(bitCount: Int): Int {
            return defaultRandom.nextBits(bitCount)
        }

        override fun nextInt2(): Int {
            return defaultRandom.nextInt2()
        }

        override fun nextIntUntil(until: Int): Int {
            return defaultRandom.nextIntUntil(until)
        }

        override fun nextIntRange(from: Int, until: Int): Int {
            return defaultRandom.nextIntRange(from, until)
        }

    }
}
