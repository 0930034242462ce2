/*
 * Works out which page the user is on from the top activity, falling back to Page2.Other when
 * there is no activity or no page can be found.
 */
package app.glue

import app.state.EventTracker
import app.state.FilterStateHolder
import app.state.SearchStateHolder
import app.util.AppState
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.main.MainActivity

class CurrentPageResolver : SearchStateHolder {
    override fun getSearchState(): EventTracker.Page2 {
        return (AppState.topActivity ?: return EventTracker.Page2.Other).let {
            when {
                // This check comes before the MainActivity one, so an activity that implements
                // both reports its filterState.
                it is FilterStateHolder -> (it as FilterStateHolder).filterState
                it is MainActivity -> it.currentTab.pageType
                else -> it.javaClass.getAnnotation(PageView::class.java)?.page
            }
        } ?: EventTracker.Page2.Other
    }
}
