package app.map.search

/**
 * The ways to travel a planned route; desc is the label of the mode tabs. The route page keeps the
 * selected mode as its ordinal.
 */
enum class TransportMode(val desc: String) {
    Transit("公交"),
    Driving("驾车"),
    Walking("步行"),
    Biking("骑行"),
}
