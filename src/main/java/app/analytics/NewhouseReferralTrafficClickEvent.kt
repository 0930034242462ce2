package app.analytics

/**
 * A tap on a referral link in the new-house list or search results; page and module name where.
 */
class NewhouseReferralTrafficClickEvent(page: String, module: String) :
    StatsEvent("newhouse_referral_traffic_click", "page" to page, "module" to module)
