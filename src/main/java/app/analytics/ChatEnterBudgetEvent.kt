package app.analytics

/**
 * A chat entered from the basic house-buying information (budget); the caller supplies the house
 * type.
 */
class ChatEnterBudgetEvent(houseType: String) : StatsEvent(
    "chat_enter",
    "house_type" to houseType,
    "from" to "基础买房信息"
)
