package app.analytics

/**
 * A tap on the home menu entry of the map search; no parameters.
 */
class MapFindHouseHomeEvent : UmengEvent("map_find_house_home")
