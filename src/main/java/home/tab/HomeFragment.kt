/*
 * Picks the home screen for the session city and makes sure a city is set. When the observed city
 * has coordinates, the page state becomes EmptyContent and a throttled location-permission prompt
 * may follow. Otherwise the open-city list is fetched, and a city is picked and written to
 * SessionStore.city, which restarts the producer. Both prompt paths share
 * DevicePreference.lastLocationServiceDialogTime, which limits re-prompting to once per seven
 * days.
 */
package home.tab

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import app.compose.ColorPalette
import app.compose.LocalStateHolder
import app.compose.PageContent
import app.compose.StateContentByState
import app.dialog2.AlertDialog
import app.devmode.configure
import app.home.HomeDefaultScreen
import app.home.HomeNewHouseScreen
import app.map.search.LocationHelper
import app.state.SessionStore
import app.util.Permission
import app.util.locationPermissions
import app.util.requestLocationPermission
import app.util.resolve
import com.prisavex.online.data.bean.main.OpenCityBean.City
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.entity.MatchEntity
import com.prisavex.online.data.preferences.DevicePreference
import com.prisavex.online.data.preferences.FeaturePreference
import compose.livedata.observeAsState
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import repository.MainRepo
import ui.base.BaseComposeFragment
import java.util.concurrent.TimeUnit
import wendu.dsbridge.DWebView

class HomeFragment : BaseComposeFragment() {
  private val cityModel by lazy { resolve<MainRepo>() }
  
  @Composable
  override fun Content() {
    val ref = SessionStore.city.observeAsState(resolve())
    val stateHolder = LocalStateHolder.current
    // Restarts whenever the city or the page counter changes, so incrementPage in the retry action
    // runs the load again.
    val loadState = produceState<PageContent>(PageContent.DefaultContent(), ref.value, stateHolder.getPage()) {
      value = if (ref.value?.hasLngLat() == true) {
        reapplyPermission()
        PageContent.EmptyContent
      } else {
        // loadCity only launches and returns, so DefaultContent is set now and the failure
        // callback later replaces it with RetryContent.
        loadCity {
          value = PageContent.RetryContent {
            value = PageContent.DefaultContent()
            stateHolder.incrementPage()
          }
        }
        PageContent.DefaultContent()
      }
    }
    StateContentByState(loadState.value, Modifier.background(ColorPalette.color29)) {
      // The new-house screen is used when the city opts into it or the feature flag forces it.
      if (ref.value?.openNewHouseOnly == true || FeaturePreference.forceNewHouseHome) {
        HomeNewHouseScreen()
      } else {
        HomeDefaultScreen()
      }
    }
  }
  
  override fun initView() {
    loadInvite()
  }
  
  /**
   * Flattens the grouped open-city response into one list and stores a default city before asking
   * to locate; f runs only when the request fails.
   */
  private fun loadCity(f: () -> Unit) {
    lifecycleScope.launch {
      val response = cityModel.getOpenCity()
      if (response.isSuccess()) {
        val bean = response.data()
        val cities = arrayListOf<City.Item>()
        for (city in bean.cities) {
          cities.addAll(city.value)
        }
        saveMatchedCity(cities)
        
        // Only a confirmed dialog leads to the permission request and the location lookup.
        if (showConfirmDialog()) {
          locationCity(cities)
        }
      }
      if (!response.isSuccess()) {
        f()
      }
    }
  }
  
  private fun loadInvite() {
    // 初始化邀请
    val match = resolve<MatchEntity>()
    // Skipped once a match exists; otherwise a web view is built and configured after three
    // seconds.
    if (match.hasMatch) return
    lifecycleScope.launch {
      delay(3000)
      val web = DWebView(requireContext())
      web.configure()
    }
  }
  
  private suspend fun locationCity(cityList: List<City.Item>) {
    if (!requestLocationPermission()) {
      return
    }
    val city = LocationHelper.locateCity()
    if (city.isNullOrBlank()) return
    // The first item whose desc appears inside the located city string wins; with no match the
    // stored city stays as it is.
    val match = cityList.firstOrNull { city.contains(it.desc) }
    match?.let { SessionStore.city.setIfChanged(CityEntity.saveCity(it)) }
  }
  
  private fun reapplyPermission() {
    lifecycleScope.launch {
      delay(300)
      val lastLocationServiceDialogTime = DevicePreference.lastLocationServiceDialogTime
      val time = System.currentTimeMillis()
      if (Permission.hasAllPermissions(locationPermissions)) {
        DevicePreference.lastLocationServiceDialogTime = time
        return@launch
      }
      // Example: a dialog shown three days ago means no prompt now, and one shown eight days ago
      // allows another; when all permissions are granted, the timestamp is refreshed instead.
      if ((time - lastLocationServiceDialogTime) <= TimeUnit.DAYS.toMillis(7)) return@launch
      val showConfirmDialog = showConfirmDialog("我们访问您所在“城市”位置信息，为您推荐合适得可租/可售房源信息、门店、经纪人及其它专属服务。", "设置", "取消")
      if (showConfirmDialog) {
        Permission.requestPermission(locationPermissions)
      }
    }
  }
  
  private suspend fun showConfirmDialog(
    message: String = "城市定位需要使用到您的位置信息", confirmText: String = "同意", cancelText: String = "不同意"
  ): Boolean {
    // Stamped before the dialog appears, so even a declined prompt starts the seven-day wait.
    DevicePreference.lastLocationServiceDialogTime = System.currentTimeMillis()
    // Suspends until a button dismisses the dialog, then resumes with true for confirm or false
    // for cancel.
    return suspendCancellableCoroutine { cont ->
      AlertDialog(requireActivity()).addTitle("“示例应用”想访问您的位置").addMessage(message)
        .addConfirm(confirmText) {
          it.dismiss()
          cont.resume(true)
        }.addCancel(cancelText) {
          it.dismiss()
          cont.resume(false)
        }.show()
    }
  }
  
  private fun saveMatchedCity(list: List<City.Item>) {
    // Prefers an item whose name CityEntity.city contains, then falls back to the first item, and
    // does nothing for an empty list.
    val item = list.firstOrNull { CityEntity.city.contains(it.name) } ?: list.firstOrNull() ?: return
    SessionStore.city.setIfChanged(CityEntity.saveCity(item))
  }
}
