package app.analytics

/**
 * A question was submitted; enter names the page the ask page was opened from.
 */
class AskAddSuccessEvent(enter: String) : StatsEvent("ask_add_success", "enter" to enter)
