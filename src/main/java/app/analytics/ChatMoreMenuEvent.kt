/*
 * Chat menu analytics event; the chosen menu label goes under key menu.
 */
package app.analytics

class ChatMoreMenuEvent(moreMenu: String) : StatsEvent("chat_more_menu", "menu" to moreMenu)
