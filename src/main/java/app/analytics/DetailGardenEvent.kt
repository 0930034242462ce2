package app.analytics

/**
 * Each construction reports the "detail_garden" event once, from the base-class initializer.
 */
class DetailGardenEvent : UmengEvent("detail_garden")
