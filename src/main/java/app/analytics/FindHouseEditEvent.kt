package app.analytics

import com.prisavex.online.data.bean.kenum.FindHouseEnum

/**
 * A tap on "edit" of the buy or rent plan on the find-house page.
 */
class FindHouseEditEvent(type: FindHouseEnum) : StatsEvent("findhouse_edit", "type" to type.title)
