/*
 * Calls onLogin only for LoginState.Login; null and other states are ignored.
 */
package push

import app.state.LoginState

object LoginObserver {

    fun onEvent(event: LoginState?) {
        if(event == LoginState.Login){
            onLogin()
        }
    }
}
