/*
 * Chat-entry analytics event pairing the caller's house type with a fixed from value.
 */
package app.analytics

class ChatEnterEvent(houseType: String) : StatsEvent("chat_enter",
    "house_type" to houseType,
    "from" to "推展"
)
