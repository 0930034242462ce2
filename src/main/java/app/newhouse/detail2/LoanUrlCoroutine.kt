/*
 * Suspending block that waits for the app config, opens the loan web page for the current city,
 * and logs a tax-calculation click for the detail bean.
 */
package app.newhouse.detail2

import app.state.EventTracker
import app.util.resolve
import app.web.openWebPage
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.AppConfigBean
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.entity.CityEntity
import kotlinx.coroutines.CoroutineScope
import navigation.Navigator

class LoanUrlCoroutine(val detail: NewHouseDetailBean) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val loader: AppConfigLoader = resolve(AppConfigLoader::class, null)
        // Suspends until the loader yields; when the config is null no page opens, but the click
        // is still logged below.
        val config: AppConfigBean? = loader.await()
        if (config != null) {
            val city: CityEntity = resolve(CityEntity::class, null)
            // The URL is built from the city's pinyin and the config's loanUrl.
            Navigator.openWebPage(WebConfig.calcUrl(city.pinyin, config.loanUrl))
        }
        EventTracker.HouseDetailTracker.trackTaxCalculationsClick(HouseTypeEnum.NEWHOUSE, HashMap<String, Any?>(detail.fmtLogParams))
    }
}
