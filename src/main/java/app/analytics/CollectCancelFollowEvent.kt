package app.analytics

/**
 * A follow cancelled on the follow list, like [CollectCancelEvent] on a detail page.
 */
class CollectCancelFollowEvent : StatsEvent("collect_cancel",
    "from" to "关注"
)
