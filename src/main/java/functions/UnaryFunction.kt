/*
 * Declares a Function<R> subtype callable as f(x) through operator invoke.
 */
package functions

/**
 * 定义单参数函数。
 */
interface UnaryFunction<P1, R> : Function<R> {

    operator fun invoke(p1: P1): R

}
