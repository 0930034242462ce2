/*
 * Chat common-words analytics event; the given type goes under key house_type.
 */
package app.analytics

class ChatCommonWordsEvent(commonWordsType: String) : StatsEvent(
    "chat_common_words",
    "house_type" to commonWordsType
)
