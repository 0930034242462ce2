/*
 * Lets the user pick a city from a list with header views, or through a separate search page.
 * loadData asks the view model for open cities. The observed list updates the stored city record,
 * refreshes the hot-city header and fills the adapter. Row taps and search results both go to
 * viewModel.selectCity with showRentClubGuide as a callback. A value on selectedCity becomes the
 * activity result and closes the screen.
 */
package com.prisavex.online.main.city

import android.graphics.Rect
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.openDirectRentWxMini
import app.city.CityLetterAdapter
import app.city.SelectCityViewModel
import app.decoration.DividerItemDecoration
import app.dialog2.AlertDialog
import app.network.ApiResponse
import app.util.resolveColor
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.latestTrigger
import app.util.resolveGlobal
import app.util.setResultAndFinish
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.prisavex.online.data.activity.SearchCityPage
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.entity.SelectCityRecordEntity
import com.prisavex.online.R
import com.prisavex.online.main.databinding.ActivitySelectCityBinding
import kotlinx.coroutines.launch
import navigation.Navigator
import ui.base.BaseArgsActivity
import ui.base.RefreshListener
import ui.binding.ViewBindingDelegate

class SelectCityActivity : BaseArgsActivity<Boolean>(), RefreshListener, OnItemClickListener {

    val ui by ViewBindingDelegate(ActivitySelectCityBinding::class.java, this)

    private val viewModel: SelectCityViewModel by viewModels()

    private val adapter by lazy {
        return@lazy CityLetterAdapter()
    }

    /**
     * Both header views receive showRentClubGuide as a callback.
     */
    private val locationCityView by lazy {
        return@lazy LocationCityView(::showRentClubGuide, this, null)
    }

    private val hotCityView by lazy {
        return@lazy HotCityView(::showRentClubGuide, this, null)
    }

    override fun initView() {
        // Headers are added in this order, so the location view sits above the hot-city view.
        with(adapter) {
            addHeaderView(locationCityView)
            addHeaderView(hotCityView)
            setOnItemClickListener(this@SelectCityActivity)
        }

        with(ui.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            // The divider is 0.5dp thick and inset 12dp on the left and right.
            addItemDecoration(
                DividerItemDecoration(
                    dpToPxFloat(0.5F),
                    resolveColor(R.color.divider),
                    dividerRect = Rect(dpToPx(12), 0, dpToPx(12), 0)
                )
            )
            // The qualifier is needed because a bare adapter inside this with block resolves to
            // the RecyclerView's own property.
            adapter = this@SelectCityActivity.adapter

        }

        // Throttled click opens the city search and applies the picked city
        with(ui.search) {
            setOnClickListener(latestTrigger {
                Navigator.navigate<SearchCityPage>().forResult<OpenCityBean.City.Item> {
                    // A null result, meaning no city came back from search, is ignored.
                    it?.let { viewModel.selectCity(it, ::showRentClubGuide) }
                }
            })
        }
    }

    override fun loadData(isPullToRefresh: Boolean) {
        // The Boolean activity argument is passed through, and the pull-to-refresh flag is unused,
        // so every reload is the same request.
        viewModel.loadOpenCity(args)
    }

    override fun bindEvents() {
        super.bindEvents()
        with(viewModel) {
            cities.observe(this@SelectCityActivity) {
                // The stored record is replaced with the desc of every emitted city before the
                // list is shown. If no global entity resolves, this step is skipped.
                resolveGlobal<SelectCityRecordEntity>()?.replace(it.map { city -> city.desc })
                // History visibility is recomputed after the record has changed.
                hotCityView.updateHistoryVisibility()
                adapter.setList(it)
            }
            selectedCity.observe(this@SelectCityActivity) {
                setResultAndFinish(it)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.data[position] as OpenCityBean.City.Item

        // Rows flagged isHeader never trigger a selection.
        if (item.isHeader) {
            return
        }

        viewModel.selectCity(item, ::showRentClubGuide)
    }

    override fun onLoadFinish(response: ApiResponse<*>) {
        super.onLoadFinish(response)
        with(ui.statusView) {
            // On retry, the status view is reset to its default state and onRefresh reloads the
            // data.
            show(response) { statusView, _ ->
                statusView.pageDefault()
                onRefresh()
            }
        }
    }

    private fun showRentClubGuide(item:OpenCityBean.City.Item) {
        // Confirming starts a coroutine that navigates with the item's name and then finishes the
        // activity. The dialog is dismissed at once, without waiting for that coroutine. Cancel
        // only dismisses the dialog.
        AlertDialog(this)
            .addMessage("即将打开“直租吧”微信小程序")
            .addConfirm("允许", click = {
                lifecycleScope.launch {
                    Navigator.openDirectRentWxMini(item.name)
                    finish()
                }
                it.dismiss()
            })
            .addCancel("取消", click = { it.dismiss() })
            .show()
    }
}
