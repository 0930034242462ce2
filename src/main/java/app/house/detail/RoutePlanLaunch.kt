/*
 * Unthrottled callback that opens the route plan page for its stored residence. RoutePlanClick
 * passes it to returnTo after commute search.
 */
package app.house.detail

import com.prisavex.online.data.activity.PlanArgs
import com.prisavex.online.data.activity.RoutePlanPage
import com.prisavex.online.data.bean.residence.ResidenceBean
import navigation.Navigator

class RoutePlanLaunch(private val residence: ResidenceBean) : () -> Unit {
    private fun launch() {
        Navigator.navigate(RoutePlanPage::class, PlanArgs(residence))
    }


    override fun invoke() {
        launch()
    }
}
