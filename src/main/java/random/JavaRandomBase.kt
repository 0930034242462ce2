/*
 * Adapts a java.util.Random from subclasses to RandomSource, with nextBits taking the requested
 * count of upper bits of one nextInt().
 */
package random

import java.util.Random

internal abstract class JavaRandomBase : RandomSource() {

    override fun nextBits(bitCount: Int): Int {
        return takeUpperBits(javaRandom.nextInt(), bitCount)
    }

    override fun nextInt2(): Int {
        return javaRandom.nextInt()
    }

    override fun nextIntUntil(until: Int): Int {
        return javaRandom.nextInt(until)
    }

    internal abstract val javaRandom: Random
}
