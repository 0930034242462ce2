package app.analytics

import com.prisavex.online.data.bean.kenum.FindHouseEnum

/**
 * A tap on "clear" of the buy or rent plan on the find-house page (sent whether or not it is
 * confirmed).
 */
class FindHouseDelEvent(type: FindHouseEnum) : StatsEvent("findhouse_del", "type" to type.title)
