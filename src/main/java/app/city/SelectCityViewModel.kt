/*
 * Loads the open cities and flattens them into one list, with a title item before each group, so
 * the screen can look up or select a city. A selection is recorded and published through
 * selectedCity unless the city is rent-club only.
 */
package app.city

import app.livedata.ChangeLiveData
import app.livedata.SkipFirstLiveData
import app.util.resolve
import app.util.showAppToast
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.entity.SelectCityRecordEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.MainRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class SelectCityViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {

    val service by lazy { resolve<MainRepo>() }

    val cities = ChangeLiveData<List<OpenCityBean.City.Item>>()

    val selectedCity = SkipFirstLiveData<OpenCityBean.City.Item>()

    fun findCity(city: String): OpenCityBean.City.Item? {
        // Skips header items and returns the first item, in list order, whose desc is contained in
        // the given text; for example "Shanghai City" matches desc "Shanghai". Returns null before
        // the cities are loaded.
        return cities.value?.asSequence()?.filter { !it.isHeader }?.find { city.contains(it.desc) }
    }

    fun loadOpenCity(isRefresh: Boolean) {
        launch {
            val response = service.getOpenCity(isRefresh)
            if (response.isSuccess()) {
                val bean = response.data()
                withContext(Dispatchers.Default) {
                    val list = mutableListOf<OpenCityBean.City.Item>()
                    bean.cities.forEach { city ->
                        // 城市分组的标题项
                        list += OpenCityBean.City.Item(0.0, 0.0, city.name)
                        list.addAll(city.value)
                    }
                    cities.postIfChanged(list)
                }
            }
            if (!response.isSuccess()) {
                showAppToast(response.msg())
            }
            // Runs on success and on failure, so loading ends either way.
            response.postLoadFinish()
        }
    }

    fun selectCity(bean: OpenCityBean.City.Item, showRentClubGuide: (OpenCityBean.City.Item) -> Unit) {
        if (bean.openOnlyRentClub) {
            showRentClubGuide(bean)
        } else {
            resolve<SelectCityRecordEntity>().addRecord(bean.desc)
            selectedCity.update(bean)
        }
    }
}
