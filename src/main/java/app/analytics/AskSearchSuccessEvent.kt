package app.analytics

/**
 * A search started on the Q&A search page; no parameters.
 */
class AskSearchSuccessEvent : UmengEvent("ask_search_success")
