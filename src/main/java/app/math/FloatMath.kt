package app.math

open class FloatMath : MathBase() {

    companion object {
        /**
         * Returns the smallest of the given values. If any of the values is NaN, the result is NaN.
         */
        @JvmStatic
        public fun min(a: Float, vararg other: Float): Float {
            var result = a
            for (element in other) result = Math.min(result, element)
            return result
        }

        /**
         * Returns the largest of the given values. If any of the values is NaN, the result is NaN.
         */
        @JvmStatic
        public fun max(a: Float, vararg other: Float): Float {
            var result = a
            for (element in other) result = Math.max(result, element)
            return result
        }
    }
}
