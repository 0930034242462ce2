/*
 * Lets the user search for and pick a place in the city named by the launch args, for
 * commute-based house search.
 */
package com.prisavex.online.residence.commute

import app.commute.CommuteSearchScreen
import app.compose.setActivityContent
import app.state.EventTracker
import app.util.setResultAndFinish
import com.prisavex.online.data.activity.CommuteSearchArgs
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.preferences.CommutePreference
import ui.base.BaseArgsActivity

@PageView(page = EventTracker.Page2.MapPoiSearchPage)
class CommuteSearchActivity : BaseArgsActivity<CommuteSearchArgs>() {
    override fun initView() {
        setActivityContent {
            val cityName = args.cityName
            // Submit stores the picked place in CommutePreference under that same city before
            // returning it as the activity result. Cancel only finishes, with no result set.
            CommuteSearchScreen(
                cityName = cityName,
                submit = { poi ->
                    CommutePreference.setAddress(args.cityName, poi)
                    setResultAndFinish(poi)
                },
                cancel = {
                    finish()
                }
            )
        }
    }
}
