/*
 * Four search kinds, each with a display label; MetroStation's label is "Station".
 */
package app.newhouse.detail

enum class SearchCategory(
    val label: String
) {
    Area("Area"),
    Business("Business"),
    House("House"),
    MetroStation("Station")
}
