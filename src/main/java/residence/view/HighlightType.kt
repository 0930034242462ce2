/*
 * Maps each highlight kind of a listing to an icon id and finds a kind from its name string.
 */
package residence.view

enum class HighlightType(val iconId: Int) {
    LIGHT_SPOT(app.res.ids.IconIds.light),
    LAYOUT_DECORATION(app.res.ids.IconIds.layoutDecoration),
    TAX_ANALYSE(app.res.ids.IconIds.taxAnalyse),
    TRAFFIC(app.res.ids.IconIds.traffic),
    GARDEN_DESCRIPTION(app.res.ids.IconIds.gardenDescription),
    SELL_HOUSE_REASON(app.res.ids.IconIds.sellHouseReason),
    FACILITY(app.res.ids.IconIds.facility);

    companion object {
        /**
         * Matches the exact, case-sensitive constant name; a null or unknown name gives null
         * instead of the exception that valueOf throws.
         */
        fun findByName(name: String?): HighlightType? {
            return HighlightType.values().firstOrNull { it.name == name }
        }
    }
}
