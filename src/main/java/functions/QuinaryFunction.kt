/*
 * Declares a Function<R> subtype whose invoke4 takes five arguments.
 */
package functions

/**
 * 定义五参数函数。
 */
interface QuinaryFunction<P1, P2, P3, P4, P5, R> : Function<R> {

    fun invoke4(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5): R

}
