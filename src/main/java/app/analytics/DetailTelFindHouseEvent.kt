/*
 * Builds a detail_tel StatsEvent whose house_type and from are both fixed.
 */
package app.analytics

class DetailTelFindHouseEvent : StatsEvent(
        "detail_tel",
        "house_type" to "帮我找房",
        "from" to "推展"
)
