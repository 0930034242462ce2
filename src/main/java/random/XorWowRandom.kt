package random

import java.io.Serializable

/**
 * Xorshift generator with an added counter, keeping five 32-bit state words.
 */
public class XorWowRandom(x: Int, y: Int, z: Int, w: Int, v: Int, addend: Int) : RandomSource(), Serializable {

    /**
     * Seeds the generator from two 32-bit parts.
     *
     * @param seed1 the first 32-bit seed component.
     * @param seed2 the second 32-bit seed component.
     */
    public constructor(seed1: Int, seed2: Int) : this(seed1, seed2, 0, 0, seed1.inv(), (seed1 shl 10) xor (seed2 ushr 4))

    /**
     * Fields are declared before the init block so their zero initializers run first and the
     * constructor values then overwrite them.
     */
    private var x: Int = 0
    private var y: Int = 0
    private var z: Int = 0
    private var w: Int = 0
    private var v: Int = 0
    private var addend: Int = 0

    init {
        this.x = x
        this.y = y
        this.z = z
        this.w = w
        this.v = v
        this.addend = addend
        // addend is excluded because with all five words zero every shift step outputs zero.
        require(x or y or z or w or v != 0) { "Initial state must have at least one non-zero element." }

        for (idx in 0 until 64) {
            // Discard the first 64 outputs.
            nextInt2()
        }
    }

    public override fun nextBits(bitCount: Int): Int {
        return takeUpperBits(nextInt2(), bitCount)
    }

    public override fun nextInt2(): Int {
        // x through v shift down one place, and the new v mixes the old x with the old v.
        var t = x
        t = t xor (t ushr 2)
        x = y
        y = z
        z = w
        val v0 = v
        w = v0
        t = t xor (t shl 1) xor v0 xor (v0 shl 4)
        v = t
        // The counter wraps on overflow, which is intended, and is added to every output.
        addend += 362437
        return t + addend
    }

    private companion object

}
