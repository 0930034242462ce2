/*
 * Lets the user edit buy-side house-hunting preferences and returns them as the activity result.
 * The form starts from the entity passed in as args. loadData fetches the option lists for
 * args.city, and on success fillForm binds each field to those options and to the earlier picks.
 * handleAnyResponse gives the status view a retry that calls loadData again. On submit, the
 * intended-type and budget fields are validated, every field's result is copied back into args,
 * and the activity finishes with args.
 */
package com.prisavex.online.findhouse

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import app.appbar.offsetLiveData
import app.analytics.FindHouseSubmitEvent
import app.databinding.FindHouseFilterBinding
import app.network.ApiResponse
import app.state.EventTracker
import ui.binding.ViewBindingDelegate
import app.util.dpToPx
import app.util.resolve
import app.util.setOnDebouncedClickListener
import app.util.setResultAndFinish
import app.util.setStatusBarStyle
import app.util.showToast
import app.util.showToastNow
import app.util.withAlpha
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.findhouse.BuyEditBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.entity.FindHouseEntity
import com.prisavex.online.data.entity.Label
import kotlinx.coroutines.launch
import repository.FindHouseRepo
import ui.base.BaseArgsActivity

@PageView(page = EventTracker.Page2.FindHouseEditBuyPage)
class FindHouseEditBuyActivity : BaseArgsActivity<FindHouseEntity.BuyBean>() {
    private val ui by ViewBindingDelegate(FindHouseFilterBinding::class.java, this)
    private val repository by lazy { resolve<FindHouseRepo>() }

    override fun applyStatusBar() {
        setStatusBarStyle(true, true)
    }

    override fun initView() {}

    override fun handleAnyResponse(response: ApiResponse<*>) {
        super.handleAnyResponse(response)
        // The retry callback resets the status view to its default page and runs the same fetch
        // again through loadData(false).
        ui.statusView.show(response) { statusView, _ ->
            statusView.pageDefault()
            loadData(false)
        }
    }

    override fun loadData(isRefresh: Boolean) {
        lifecycleScope.launch {
            // The option lists depend on args.city, so the incoming entity must carry the city.
            val response = repository.getBuyEditConfig(args.city)
            if (response.isSuccess) {
                // The form is filled and the status view cleared only on success, but
                // handleResponse runs after every outcome.
                fillForm(response.data() as BuyEditBean)
                ui.statusView.clear()
                // Once content is shown, the status bar moves from the (true, true) style set in
                // applyStatusBar to (true, false).
                setStatusBarStyle(true, false)
            }
            handleResponse(response)
        }
    }

    override fun bindEvents() {
        super.bindEvents()
        // Each value emitted for the app-bar offset becomes the alpha of a white title colour.
        ui.appBar.offsetLiveData(dpToPx(50), dpToPx(50)).observe(this) {
            ui.titleBar.titleColor = Color.WHITE.withAlpha(it)
        }
    }

    private fun fillForm(data: BuyEditBean) {

        // Each option's name and desc become a Label's code and text. A null list stays null, and
        // a null name or desc becomes the string "null".
        ui.firstSelect.bind(
            "买房目的", data.buyHousePurpose?.map { Label(it.name.toString(), it.desc.toString()) }, false, false, args.purpose
        )

        ui.secondSelect.bind(
            "买房时间", data.buyHouseTime?.map { Label(it.name.toString(), it.desc.toString()) }, false, false, args.time
        )

        // With no earlier pick, the intended type defaults to a single NEWHOUSE label.
        ui.thirdSelect.bind(
            "意向类型", data.bizType?.map { Label(it.name.toString(), it.desc.toString()) }, true, true, args.houseType ?: listOf(Label("NEWHOUSE", "新房"))
        )

        // Min and max come from the first and last budget entries, so a one-entry list gives equal
        // bounds. With no list the range is 0 to 100.
        ui.budgetItem.setup("买房预算", true, "万", args.budget?.firstOrNull() ?: "0", args.budget?.lastOrNull() ?: "100")

        ui.areaItem.bind("意向区域", data.lineList, data.regionList, false, args.area)

        ui.sixthSelect.bind(
            "意向户型", data.houseType?.map { Label(it.name.toString(), it.desc.toString()) }, true, false, args.type
        )

        ui.fifthSelect.bind(
            "意向面积", data.layoutArea?.map { Label(it.name.toString(), it.desc.toString()) }, true, false, args.builtUpArea
        )

        ui.fourthSelect.bind("关注信息", data.focusHouse?.map { Label(it.name.toString(), it.desc.toString()) }, true, false, args.feature)

        ui.actionButton.setOnDebouncedClickListener {
            // Only these two fields are validated. Because of &&, the budget check and its toast
            // are skipped when the type check fails.
            if (ui.thirdSelect.validate { showToastNow(it) } && ui.budgetItem.validate { showToastNow(it) }) {
                showToast("提交成功")
                // Every field is written back, even unchanged ones, so args fully reflects the
                // form.
                args.purpose = ui.firstSelect.result
                args.time = ui.secondSelect.result
                args.houseType = ui.thirdSelect.result
                args.budget = ui.budgetItem.result
                args.area = ui.areaItem.result
                args.type = ui.sixthSelect.result
                args.builtUpArea = ui.fifthSelect.result
                args.feature = ui.fourthSelect.result
                // One FindHouseSubmitEvent is built per chosen house type, mapping its code
                // through HouseTypeEnum.nameOf.
                args.houseType?.forEach {
                    FindHouseSubmitEvent(HouseTypeEnum.nameOf(it.code))
                }
                setResultAndFinish(args)
            }
        }
    }
}
