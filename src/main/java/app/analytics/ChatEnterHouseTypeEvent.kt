/*
 * Builds a chat_enter StatsEvent from the caller's house type and a fixed source.
 */
package app.analytics

class ChatEnterHouseTypeEvent(houseType: String) : StatsEvent(
    "chat_enter",
    "house_type" to houseType,
    "from" to "房评展位"
)
