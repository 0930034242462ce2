/*
 * Declares a Function<R> subtype whose invoke2 takes three arguments.
 */
package functions

/**
 * 定义三参数函数。
 */
interface TernaryFunction<P1, P2, P3, R> : Function<R> {

    fun invoke2(p1: P1, p2: P2, p3: P3): R

}
