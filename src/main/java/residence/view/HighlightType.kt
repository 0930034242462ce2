package residence.view

enum class HighlightType(val iconId: Int) {
    LIGHT_SPOT(bridge.IconIds.light),
    LAYOUT_DECORATION(bridge.IconIds.layoutDecoration),
    TAX_ANALYSE(bridge.IconIds.taxAnalyse),
    TRAFFIC(bridge.IconIds.traffic),
    GARDEN_DESCRIPTION(bridge.IconIds.gardenDescription),
    SELL_HOUSE_REASON(bridge.IconIds.sellHouseReason),
    FACILITY(bridge.IconIds.facility);

    companion object {
        /**
         * Matches the exact, case-sensitive constant name. Null or unknown names return null
         * instead of throwing as valueOf would.
         */
        fun findByName(name: String?): HighlightType? {
            return HighlightType.values().firstOrNull { it.name == name }
        }
    }
}
