/*
 * Nine TabEntry constants whose desc is the constructor label and whose index is the ordinal, so
 * declaration order sets each index.
 */
package app.broker.action

enum class HouseTab(
    override val desc: String,
) : TabEntry {
    BaseInfo("基础信息"),
    Discount("优惠"),
    Layout("户型"),
    Analy("楼盘分析"),
    Dynamic("动态"),
    Broker("经纪人"),
    Around("周边"),
    Ask("问答"),
    Recommend("推荐"),
    ;

    override val index: Int get() = ordinal
}
