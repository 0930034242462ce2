package app.analytics

/**
 * A chat entered from the tax calculator; both values are fixed.
 */
class ChatEnterTaxEvent : StatsEvent(
    "chat_enter",
    "house_type" to "找房工具",
    "from" to "算税费"
)
