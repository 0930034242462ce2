/*
 * Lists each price kind with its label, its unit and the id prefixes of its minimum and maximum
 * bounds.
 */
package filter

enum class PriceType(
    val desc: String,
    val unit: String,
    val minPrefix: String,
    val maxPrefix: String
) {
    TotalPrice("总价", "万元", "ps", "pe"),
    AvgPrice("单价", "万元", "aps", "ape"),
    RentPrice("租价", "元/月", "ps", "pe");
}
