/*
 * Error callback for chat launches that decrements hideLoading only when showLoading is true,
 * ignoring the throwable.
 */
package app.newhouse.detail2

import kotlin.jvm.internal.Lambda
import ui.base.UiEvent

class ChatErrorDismisser(val showLoading: Boolean, val uiEvent: UiEvent) :
    Lambda<Unit>(1),
    (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        if (showLoading) uiEvent.hideLoading.increment()
    }

}
