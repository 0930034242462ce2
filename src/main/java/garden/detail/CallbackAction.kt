/*
 * Wraps a plain function as a class instance that simply calls it when invoked.
 */
package garden.detail

/**
 * 转发调用到 [callback]。
 */
internal class CallbackAction(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
