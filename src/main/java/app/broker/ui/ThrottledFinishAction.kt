/*
 * Finishes the activity on invoke and ignores calls within intervalMillis of the last accepted
 * one. With a null activity, the timestamp is still recorded.
 */
package app.broker.ui

import android.app.Activity
import kotlin.jvm.internal.Ref

internal class ThrottledFinishAction(
    private val lastTime: Ref.LongRef,
    private val intervalMillis: Int,
    private val activity: Activity?
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastTime.element > intervalMillis) {
            activity?.finish()
            lastTime.element = now
        }
    }
}
