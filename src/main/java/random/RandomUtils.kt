package random

/**
 * Returns a random source initialized with the given seed.
 */
public fun fromSeed(seed: Long): RandomSource = XorWowRandom(seed.toInt(), (seed shr 32).toInt())
/**
 * Throws an [IllegalArgumentException] when [from] is greater than or equal to [until].
 */
internal fun checkRange(from: Int, until: Int) {
    // Only emptiness is checked; a span wider than Int.MAX_VALUE is allowed.
    require(until > from) { rangeErrorMessage(from, until) }
}




internal fun rangeErrorMessage(from: Any, until: Any): String {
    return "Random range is empty: [$from, $until)."
}

/**
 * Floor of the base-2 logarithm: 8 and 9 both give 3, and 0 gives -1.
 */
internal fun log2(value: Int) = 31 - Integer.numberOfLeadingZeros(value)

/**
 * The mask is all ones for a positive bitCount and zero for 0, because a shift by 32 leaves the
 * value unchanged.
 */
internal fun takeUpperBits(value: Int, bitCount: Int): Int =
        (value ushr (32 - bitCount)) and (-bitCount).shr(31)
