/*
 * Lists the detail page's tab sections, each with its label and position.
 */
package app.broker.action

enum class DetailTab(
    override val desc: String,
) : TabEntry {
    BaseInfo("基础信息"),
    Videos("视频"),
    Around("周边"),
    Ask("问答"),
    Sale("在售"),
    Rent("在租"),
    Recommend("推荐"),
    ;

    /**
     * Reordering the entries changes every tab's index.
     */
    override val index: Int
        get() = ordinal

}
