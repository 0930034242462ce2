package app.analytics

/**
 * A tap on the city switch of the home search bar; no parameters.
 */
class HomeChooseCityEvent : UmengEvent("home_choose_city")
