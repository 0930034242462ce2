/*
 * Fetches the moreDetail sections for a listing from one of three repositories and publishes them
 * through one results LiveData. Each load runs in viewModelScope, so it is cancelled when the
 * ViewModel is cleared. On success the data is set only if it changed, on failure the message is
 * toasted, and in both cases postLoadFinish is called on the result.
 */
package app.residence.more

import androidx.lifecycle.viewModelScope
import app.livedata.ChangeLiveData
import app.util.resolve
import app.util.showAppToast
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.MoreDetailBean
import kotlinx.coroutines.launch
import repository.GardenRepo
import repository.NewHouseRepo
import repository.ResidenceRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class HouseMoreInfoViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {

    /**
     * Resolved lazily on first use, so each load function touches only the repository it calls.
     */
    private val houseService by lazy { resolve<ResidenceRepo>() }
    private val newHouseService by lazy { resolve<NewHouseRepo>() }
    private val gardenService by lazy { resolve<GardenRepo>() }

    val results = ChangeLiveData<List<MoreDetailBean>>()

    /**
     * Only the residence source also takes bizType. All three loaders write the same results, so
     * with overlapping calls the last successful one to finish with changed data wins.
     */
    fun loadData(id: Long, bizType: HouseTypeEnum) {
        viewModelScope.launch {
            houseService.moreDetail(id, bizType).let {
                if (it.isSuccess()) {
                    results.setIfChanged(it.data())
                } else {
                    showAppToast(it.msg())
                }
                it.postLoadFinish()
            }
        }
    }

    fun loadGardenData(id: Long) {
        viewModelScope.launch {
            gardenService.moreDetail(id).let {
                if (it.isSuccess()) {
                    results.setIfChanged(it.data())
                } else {
                    showAppToast(it.msg())
                }
                it.postLoadFinish()
            }
        }
    }

    fun loadNewHouseData(id: Long) {
        viewModelScope.launch {
            newHouseService.moreDetail(id).let {
                if (it.isSuccess()) {
                    results.setIfChanged(it.data())
                } else {
                    showAppToast(it.msg())
                }
                it.postLoadFinish()
            }
        }
    }
}
