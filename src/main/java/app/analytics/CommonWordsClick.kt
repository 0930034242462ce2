package app.analytics

/**
 * A common phrase picked in the chat's common-words panel; the phrase is reported as given.
 */
class CommonWordsClick(content: String) : StatsEvent("chat_common_words", "content" to content)
