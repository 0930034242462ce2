package app.analytics

/**
 * A follow cancelled on the browsing-history list, like [CollectCancelEvent] on a detail page.
 */
class CollectCancelFootprintEvent : StatsEvent("collect_cancel",
    "from" to "足迹"
)
