package app.analytics

/**
 * A tap on a home menu entry; menu carries the entry's title.
 */
class HomeMenuEvent(desc: String) : StatsEvent("home_menu", "menu" to desc)
