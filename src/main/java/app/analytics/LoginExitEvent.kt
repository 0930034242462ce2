package app.analytics

/**
 * The user logged out from the settings page.
 */
class LoginExitEvent : StatsEvent("login_exit")
