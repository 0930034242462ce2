/*
 * Bumps the hide-loading counter on invocation when showLoading is set; the throwable passed in is
 * ignored.
 */
package app.newhouse.detail2

import ui.base.UiEvent

internal class RollbackHandler(private val showLoading: Boolean, private val uiEvent: UiEvent) : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) {
        if (showLoading) {
            uiEvent.hideLoading.increment()
        }
    }
}
