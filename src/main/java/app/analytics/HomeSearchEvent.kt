package app.analytics

/**
 * A tap on the home search bar; no parameters.
 */
class HomeSearchEvent : UmengEvent("home_search")
