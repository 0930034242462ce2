package app.analytics

/**
 * A chat entered from the Q&A (baike); both values are fixed.
 */
class ChatEnterBaikeEvent : StatsEvent(
    "chat_enter",
    "house_type" to "找房工具",
    "from" to "问答"
)
