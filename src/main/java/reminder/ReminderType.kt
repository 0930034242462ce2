/*
 * Lists the reminder tabs in display order, each with a title and a type code.
 */
package reminder

enum class ReminderType(val title: String, val type:String) {
    Discount("优惠活动",""),
    CarTicket("专车券", "FREE_CAR"),
    OpenTip("开盘提醒", "OPEN"),
    PriceChange("变价提醒", "PRICE_CHANGE"),
    Dynamic("订阅动态","TOPIC");
}
