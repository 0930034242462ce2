package app.analytics

/**
 * A tap on "navigate there" (open a map app) on a detail or store page; no parameters.
 */
class DetailNavigationEvent : StatsEvent("detail_navigation")
