/*
 * Ten TabEntry constants, each pairing a text label with an index taken from its declaration
 * order.
 */
package app.broker.action

enum class CommunityTab(
    override val desc: String,
) : TabEntry {

    BaseInfo("基础信息"),// 0
    Facility("设施"),// 1
    Feature("特色"),// 2
    Comment("房源评价"),// 3
    Broker("经纪人"),// 4
    RentSameGarden("同小区在租"),// 5
    SaleSameGarden("同小区在售"),// 6
    Around("小区周边"),// 7
    Ask("问答"),// 8
    Recommend("推荐"),// 9
    ;

    /**
     * Reordering constants shifts every index.
     */
    override val index: Int get() = ordinal
}
