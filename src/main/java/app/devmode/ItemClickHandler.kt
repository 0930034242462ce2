/*
 * Suspending check that decides whether a tapped bottom-navigation tab becomes selected.
 */
package app.devmode

interface ItemClickHandler {
    suspend fun selectItem(mainBottomNavEnum: MainTab) : Boolean
}
