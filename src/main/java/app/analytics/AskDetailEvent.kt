package app.analytics

/**
 * A tap on a question that opens its detail; source names the list it was tapped in.
 */
class AskDetailEvent(source: String) : StatsEvent("ask_detail", "source" to source)
