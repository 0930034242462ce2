/*
 * Keeps per-city buy and rent search preferences inside one FindHouseEntity, keyed by the current
 * city's pinyin. Editing opens the matching edit page with the stored bean, or a fresh one for the
 * city. A non-null result is stored in the map, the whole entity is saved through ModelStore, and
 * the kind is posted on changeEvents. Removal follows the same sequence without opening a page.
 * cityState starts from the stored CityEntity and supplies the key.
 */
package app.findhouse

import app.livedata.DedupLiveData
import app.livedata.SkipFirstLiveData
import app.state.EventTracker
import app.util.resolve
import com.prisavex.online.data.activity.FindHouseEditBuyPage
import com.prisavex.online.data.activity.FindHouseEditRentPage
import com.prisavex.online.data.bean.kenum.FindHouseEnum
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.entity.FindHouseEntity
import app.preferences.ModelStore
import navigation.Launcher
import navigation.Navigator
import repository.FindHouseRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class FindHouseViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {
    /**
     * Resolved on first access and then reused.
     */
    val houseService: FindHouseRepo by lazy { resolve(FindHouseRepo::class) }
    /**
     * Seeded from loadCityPair only the first time it is read.
     */
    val cityState: DedupLiveData<Pair<String, String>> by lazy { DedupLiveData(loadCityPair()) }
    val changeEvents: SkipFirstLiveData<FindHouseEnum> = SkipFirstLiveData()
    /**
     * Single shared holder: the maps are changed in place, so every change must be followed by
     * saveInstance to be kept.
     */
    val findHouseEntityHolder: FindHouseEntity by lazy {
        resolve(FindHouseEntity::class)
    }

    // Pinyin of the selected city, falling back to the stored current city
    fun currentCityKey(): String {
        // The pair's first element is the pinyin; if cityState has no value, the key comes
        // straight from the stored city.
        return cityState.value?.first ?: loadCityPair().first
    }

    fun loadCityPair(): Pair<String, String> {
        // Resolved on every call, so it reflects whatever CityEntity is current at that moment.
        val cityEntity: CityEntity = resolve(CityEntity::class)
        return Pair(cityEntity.pinyin, cityEntity.name)
    }

    fun loadRentBean(): FindHouseEntity.RentBean? {
        // Returns null when the current city has no rent entry.
        return findHouseEntityHolder.rent[currentCityKey()]
    }

    fun loadBuyBean(): FindHouseEntity.BuyBean? {
        return findHouseEntityHolder.buy[currentCityKey()]
    }

    fun removeFindHouse(findHouseEnum: FindHouseEnum) {
        when (findHouseEnum) {
            FindHouseEnum.Buy -> {
                // Removing the entry first, then saving, then notifying keeps observers from
                // reading stale stored data.
                findHouseEntityHolder.buy.remove(currentCityKey())
                ModelStore.saveInstance(findHouseEntityHolder)
                changeEvents.update(FindHouseEnum.Buy)
            }

            FindHouseEnum.Rent -> {
                findHouseEntityHolder.rent.remove(currentCityKey())
                ModelStore.saveInstance(findHouseEntityHolder)
                changeEvents.update(FindHouseEnum.Rent)
            }

            else -> {}
        }
    }

    fun editFindHouse(findHouseEnum: FindHouseEnum) {
        when (findHouseEnum) {
            FindHouseEnum.Buy -> {
                // When the city has no entry, the page receives a new bean built for that city
                // key.
                val buyBean = loadBuyBean() ?: FindHouseEntity.BuyBean(currentCityKey())
                Launcher.launch(
                    Navigator.navigate(
                        FindHouseEditBuyPage::class,
                        buyBean
                    )
                ) { result: FindHouseEntity.BuyBean? ->
                    if (result != null) {
                        // The city key is read again when the result arrives, so a city change
                        // while the page is open stores the result under the new city.
                        findHouseEntityHolder.buy[currentCityKey()] = result
                        ModelStore.saveInstance(findHouseEntityHolder)
                        changeEvents.update(FindHouseEnum.Buy)
                    }
                    // Tracked on every return from the page, whether or not a result came back.
                    EventTracker.FindHouseTracker.trackFindHouseSubmitClick(FindHouseEnum.Buy.name)
                }
            }

            FindHouseEnum.Rent -> {
                // Follows the same default-bean rule as the buy branch.
                val rentBean = loadRentBean() ?: FindHouseEntity.RentBean(currentCityKey())
                Launcher.launch(
                    Navigator.navigate(
                        FindHouseEditRentPage::class,
                        rentBean
                    )
                ) { result: FindHouseEntity.RentBean? ->
                    if (result != null) {
                        findHouseEntityHolder.rent[currentCityKey()] = result
                        ModelStore.saveInstance(findHouseEntityHolder)
                        changeEvents.update(FindHouseEnum.Rent)
                    }
                    // Also recorded when the page returns no result.
                    EventTracker.FindHouseTracker.trackFindHouseSubmitClick(FindHouseEnum.Rent.name)
                }
            }

            else -> {}
        }
    }

}
