/*
 * Builds a chat_enter StatsEvent whose house_type and from are both fixed.
 */
package app.analytics

class ChatEnterFindHouseEvent : StatsEvent(
    "chat_enter",
    "house_type" to "找房工具",
    "from" to "帮我找房"
)
