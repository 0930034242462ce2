package app.analytics

import ui.base.BaseActivity

/**
 * Reports a page opening with the app's channel.
 */
class PageStatisticsEvent(activity: BaseActivity, channel: String) : StatsEvent(
    "page_statistics",
    "page" to activity.javaClass.simpleName,
    "channel" to channel
)
