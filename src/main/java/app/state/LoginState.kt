/*
 * Enumerates the two login states, Login and Logout, that SessionStore.loginState holds.
 */
package app.state

    enum class LoginState {
        Login,
        Logout;
    }
