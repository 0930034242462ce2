/*
 * Collect-cancel analytics event whose only parameter is a fixed from value.
 */
package app.analytics

class CollectCancelEvent : StatsEvent("collect_cancel",
    "from" to "详情"
)
