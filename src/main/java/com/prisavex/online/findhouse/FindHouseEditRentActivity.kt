/*
 * Edits a rent-seeking request. loadData fetches the rent edit config for the city in args, then
 * fillRentBean fills the form widgets with that config's options and the incoming RentBean's
 * earlier choices. Every response, good or bad, goes to handleResponse, and handleAnyResponse lets
 * the status view retry the load. On a valid submit, the widget results are written back into args
 * and returned as the activity result.
 */
package com.prisavex.online.findhouse

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import app.analytics.FindHouseSubmitEvent
import app.appbar.offsetLiveData
import app.network.ApiResponse
import app.state.EventTracker
import app.util.dpToPx
import app.util.resolve
import app.util.setResultAndFinish
import app.util.setStatusBarStyle
import app.util.showToast
import app.util.showToastNow
import app.util.withAlpha
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.findhouse.RentEditBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.entity.FindHouseEntity
import com.prisavex.online.data.entity.Label
import app.databinding.FindHouseBudgetBinding
import kotlinx.coroutines.launch
import ui.binding.ViewBindingDelegate
import repository.FindHouseRepo
import ui.base.BaseArgsActivity

@PageView(page = EventTracker.Page2.FindHouseEditRentPage)
class FindHouseEditRentActivity : BaseArgsActivity<FindHouseEntity.RentBean>() {

    private val ui by ViewBindingDelegate(FindHouseBudgetBinding::class.java, this)

    private val repository by lazy {
        resolve(FindHouseRepo::class)
    }

    override fun initView() {
    }

    override fun handleAnyResponse(response: ApiResponse<*>) {
        super.handleAnyResponse(response)
        // The retry callback resets the status view to its default state and reloads with refresh
        // set to false.
        ui.statusView.show(response) { statusView, _ ->
            statusView.pageDefault()
            loadData(false)
        }
    }

    override fun loadData(refresh: Boolean) {
        lifecycleScope.launch {
            val response = repository.getRentEditConfig(args.city)
            // On failure the form is left unfilled, and the status view shown from
            // handleAnyResponse stays in place.
            if (response.isSuccess()) {
                fillRentBean(response.data())
                ui.statusView.clear()
                setStatusBarStyle(false, true)
            }
            // Runs after the success branch too, so a loaded page still passes through
            // handleAnyResponse.
            handleResponse(response)
        }
    }

    private fun fillRentBean(bean: RentEditBean) {
        // A one-element budget list gives the same value for both bounds; a null list gives 0 and
        // 1000.
        ui.budgetItem.setup("房租预算", true, "元", args.budget?.firstOrNull() ?: "0", args.budget?.lastOrNull() ?: "1000")
        ui.secondSelect.bind(
            "求租类型",
            bean.rentType?.map { Label(it.name.toString(), it.desc.toString()) },
            multiChoices = false,
            required = true,
            preSelect = args.rentType ?: arrayListOf(Label("ALLRENT", "整租"))
        )
        ui.areaItem.bind("意向区域", bean.lineList, bean.regionList, false, args.area)
        ui.thirdSelect.bind(
            "入住时间",
            bean.checkInTime?.map { Label(it.name.toString(), it.desc.toString()) },
            multiChoices = false,
            required = false,
            preSelect = args.time
        )

        ui.firstSelect.bind(
            "房屋条件",
            bean.condition?.map { Label(it.name.toString(), it.desc.toString()) },
            multiChoices = true,
            required = false,
            preSelect = args.feature
        )

        // Ignores clicks that come within 300 ms of the previous accepted one
        var lastClickTime = System.currentTimeMillis()
        // The timestamp starts when the form is filled, not at zero. With the form filled at t=0,
        // a click at t=200 is dropped and one at t=350 is handled.
        ui.actionButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > 300) {
                // Because of the short-circuit, the rent type is checked only after the budget
                // passes, so at most one toast appears.
                if (ui.budgetItem.validate {
                        showToastNow(it)
                    } &&
                    ui.secondSelect.validate {
                        showToastNow(it)
                    }
                ) {
                    showToast("提交成功")
                    // Only the budget and rent type are validated; the area, check-in time and
                    // condition results are copied as they are.
                    args.budget = ui.budgetItem.result
                    args.rentType = ui.secondSelect.result
                    args.area = ui.areaItem.result
                    args.time = ui.thirdSelect.result
                    args.feature = ui.firstSelect.result
                    FindHouseSubmitEvent(HouseTypeEnum.RENT)
                    setResultAndFinish(args)
                }
                // The time is updated even when validation fails, so a quick second tap after an
                // error toast is also ignored.
                lastClickTime = currentTimeMillis
            }
        }
    }

    override fun applyStatusBar() {
        // This initial style is replaced with setStatusBarStyle(false, true) once the config loads
        // successfully.
        setStatusBarStyle(true, true)
    }

    override fun bindEvents() {
        super.bindEvents()
        // The title color keeps its white value and takes the alpha emitted for the app bar
        // offset, observed for this activity's lifecycle.
        ui.appBar.offsetLiveData(dpToPx(50), dpToPx(50)).observe(this) { alpha ->
            ui.titleBar.titleColor = Color.WHITE.withAlpha(alpha)
        }
    }
}
