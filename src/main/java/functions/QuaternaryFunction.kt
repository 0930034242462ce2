/*
 * Declares a Function<R> subtype whose invoke3 takes four arguments.
 */
package functions

/**
 * 定义四参数函数。
 */
interface QuaternaryFunction<P1, P2, P3, P4, R> : Function<R> {

    fun invoke3(p1: P1, p2: P2, p3: P3, p4: P4): R

}
