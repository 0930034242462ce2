package app.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

/**
 * App-wide feature switches. A GARDEN or AUCTION entry in the home menus turns the feature on: the
 * home view models record that as SessionStore.refreshing (garden) and SessionStore.failed
 * (auction), which the search tabs read too; these switches follow them.
 */
object AppConfig {
    val gardenEnabled: LiveData<Boolean> = SessionStore.refreshing.map { it == true }
    val auctionEnabled: LiveData<Boolean> = SessionStore.failed.map { it == true }
}
