/*
 * A refresh resets page to 1 and reloads, but only for BaseView2 implementers.
 */
package ui.base

import app.refresh.RefreshHost

interface RefreshListener : RefreshHost.RefreshListener {

    override fun onRefresh() {
        if (this is BaseView2) {
            pageData.page = 1
            loadData(false)
        }
    }

}
