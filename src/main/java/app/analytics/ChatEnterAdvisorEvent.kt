/*
 * Builds a chat_enter StatsEvent from the caller's house type and a fixed source.
 */
package app.analytics

class ChatEnterAdvisorEvent(houseType: String) : StatsEvent(
    "chat_enter",
    "house_type" to houseType,
    "from" to "咨询经纪人"
)
