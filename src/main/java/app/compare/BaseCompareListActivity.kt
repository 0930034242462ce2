/*
 * Shows the comparison list stored on the device for the current city, lets the user tick up to
 * four items, delete items or open their detail pages, and shows Follow and History record tabs
 * when those records exist. Selection state is the id-keyed map viewModel.selectedHobbies. Each
 * change is announced through viewModel.selectionChanges, and the observer set in bindEvents
 * updates the counter button and the matching row. onResume first shows the cached list, then
 * refreshes it from the server and rebuilds the tabs, so both steps run again on every return to
 * the screen.
 */
package app.compare

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.analytics.DetailCompareHobbyEvent
import app.compare2.CompareListFragment
import app.databinding2.ActivityCompareListBinding
import app.indicator.bindToViewPager
import app.state.EventTracker
import app.state.SessionStore
import ui.binding.ViewBindingDelegate
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.getColorCompat
import app.util.resolve
import app.util.showToast
import app.util.withArgs
import settings.ThemeColors
import app.res.ids.IconIds
import app.res.ids.ViewIds
import com.google.android.material.appbar.AppBarLayout
import com.prisavex.online.base.view.tablayout.CustomPagerTitleView
import com.prisavex.online.base.view.tablayout.IconPagerIndicator
import com.prisavex.online.data.activity.CompareListArgs
import com.prisavex.online.data.activity.CompareResultArgs
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.kenum.CompareHobbyEnum
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.user.RecordParamBean
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.preferences.ComparePreference
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isLogin
import com.prisavex.online.data.preferences.updateNewHouse
import com.prisavex.online.data.preferences.updateSale
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import navigation.Navigator
import repository.NewHouseRepo
import repository.ResidenceRepo
import repository.UserRepo
import ui.base.BaseArgsActivity
import kotlin.coroutines.EmptyCoroutineContext

open class BaseCompareListActivity : BaseArgsActivity<CompareListArgs>() {

    private val ui by ViewBindingDelegate(ActivityCompareListBinding::class.java, this)
    private val viewModel by viewModels<CompareViewModel>()
    private val recordRepo by lazy { resolve(UserRepo::class) }
    /**
     * Shared by initTabData, which fills it, and by the pager and indicator adapters, which read
     * its size and entries for their page count and titles.
     */
    private val tabs = kotlin.collections.ArrayList<CompareRecordType>()
    private val saleRepo by lazy { resolve(ResidenceRepo::class) }
    private val newHouseRepo by lazy { resolve(NewHouseRepo::class) }
    private val adapter by lazy { CompareAdapter(viewModel) }
    override fun initView() {
        // The item that opened the screen starts out selected.
        viewModel.selectedHobbies[args.checkId] = CompareHobbyEnum.List
        // Clicks within 300 ms of the last accepted one are ignored
        var lastClickTime = System.currentTimeMillis()
        ui.count.setOnClickListener {
            val now = System.currentTimeMillis()
            // Example: a tap at 1000 ms is accepted and sets lastClickTime; a second tap at 1250
            // ms fails 250 > 300 and does nothing.
            if (now - lastClickTime > 300) {
                viewModel.selectedHobbies.values.forEach {
                    DetailCompareHobbyEvent(it, args.bizType)
                }
                val arg =
                    CompareResultArgs(houseTypeEnum = args.bizType, ids = viewModel.selectedHobbies.keys.toMutableList())
                Navigator.buildCompareResultRoute(arg)
                lastClickTime = now
            }
        }
        ui.recyclerView.adapter = adapter
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        (intent?.getSerializableExtra("ARGS_KEY") as? CompareListArgs)?.let {
            args = it
            viewModel.selectedHobbies.remove(it.checkId)
            viewModel.selectedHobbies[it.checkId] = CompareHobbyEnum.List
        }
    }


    override fun loadData(isRefresh: Boolean) {
    }

    override fun onResume() {
        super.onResume()
        // Comparing needs at least two selected items, so the button stays disabled at zero or
        // one.
        ui.count.isEnabled = viewModel.selectedHobbies.size > 1
        ui.count.text = "已选（${viewModel.selectedHobbies.size}/4）"
        (ui.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior?.let { behavior ->
            if (behavior is AppBarLayout.Behavior) {
                // Resets the collapsing app bar to fully expanded on each resume.
                behavior.setTopAndBottomOffset(0)
            }
        }
        val city = CityEntity.city

        // New-house and resale entries are kept in separate stored lists, and only entries whose
        // city matches the current city are shown.
        val data = if (args.bizType == HouseTypeEnum.NEWHOUSE) {
            ComparePreference.newHouseList.filter { it.model.city == city }
        } else {
            ComparePreference.saleList.filter { it.city == city }
        }
        // The cached list appears at once; updateLocalData replaces it later with server-checked
        // data.
        adapter.setList(data)

        adapter.setOnItemChildClickListener { _, v, position ->
            val item = adapter.data[position]
            when (v.id) {
                ViewIds.compareDelete -> deleteItem(item)
                ViewIds.compareCheck -> toggleSelection(item)
                ViewIds.compareItem -> openDetail(item)
            }
        }

        // Runs after setList, so the server refresh overwrites the cached rows rather than the
        // other way round.
        updateLocalData()

        initTabData()
    }


    private fun deleteItem(item: Any) {

        // Captured before the coroutine starts, so the same counters are incremented and
        // decremented.
        val uiEvent = uiEvent

        lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {

            uiEvent.showLoading.increment()

            // Unknown item types fall back to id 0L, and the selection removal and change notice
            // then use that id.
            val id = when(item) {
                is NewHouseDetailBean -> {
                    ComparePreference.updateNewHouse(item, true)
                    item.model.id
                }
                is ResidenceBean -> {
                    ComparePreference.updateSale(item, true)
                    item.id
                }
                else -> 0L
            }
            // Deleting an item also drops it from the selection, and the change notice refreshes
            // the counter.
            viewModel.selectedHobbies.remove(id)
            viewModel.selectionChanges.update(id)
            adapter.remove(item)

        }.invokeOnCompletion {
            // invokeOnCompletion also runs on cancellation or failure, so every showLoading
            // increment is matched by a hideLoading increment.
            uiEvent.hideLoading.increment()
        }

    }

    private fun openDetail(item: Any?) {
        // Items marked DELETED by updateLocalData show a toast and do not navigate; other items
        // open their detail page and log a click with their fmtLogParams.
        if (item is NewHouseDetailBean) {

            if (item.custStatus == "DELETED") {
                showToast("楼盘已下架")
                return
            }

            val arg = NewHouseDetailArgs(item.model.id)

            Navigator.navigate(NewHouseDetailPage::class, arg)

            EventTracker.HouseClickTracker.trackHouseClickMap(item.fmtLogParams)

        } else if (item is ResidenceBean) {

            if (item.custStatus == "DELETED") {
                showToast("房源已下架")
                return
            }

            val detailArgs =
                ResidenceDetailArgs(
                    bizType = args.bizType,
                    id = item.id,
                )

            Navigator.navResidenceDetail(detailArgs)

            EventTracker.HouseClickTracker.trackHouseClickMap(item.fmtLogParams)
        }
    }

    private suspend fun getCollectCount(): Int {
        // pageSize is 1 because only recordCount is read, not the records themselves.
        val param = RecordParamBean(
            favoritesType = this.args.bizType,
            currentPage = 1,
            pageSize = 1,
            city = CityEntity.city
        )
        // A failed request yields null data and so counts as 0, which hides the Follow tab.
        return recordRepo.follow(param).dataOrNull()?.recordCount ?: 0
    }

    private suspend fun getHistoryCount(): Int {
        // A week in milliseconds is 1000·60·60·24·7 = 604,800,000, which fits in Int; only History
        // records created since then are counted.
        val recentWeek = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7
        val param = RecordParamBean(
            favoritesType = this.args.bizType,
            currentPage = 1,
            pageSize = 1,
            city = CityEntity.city,
            createTimestamp = "" + recentWeek
        )
        // A failed request counts as 0 records, and the History tab then stays hidden.
        return recordRepo.history(param).dataOrNull()?.recordCount ?: 0
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return IconPagerIndicator(context, IconIds.tabIndicator).apply {
                    // Moves the icon indicator 4 dp down.
                    mYOffset = dpToPxFloat(4f)
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val tabName = tabs[index].title
                return CustomPagerTitleView(
                    context,
                    tabName,
                    getColorCompat(ThemeColors.tabSelectedColor),
                    getColorCompat(ThemeColors.tabNormalColor),
                    14f,
                    18f,
                    22.dpToPx(),
                    15.dpToPx()
                ) {
                    // Tapping a title is the only way to change pages, because initPager turns off
                    // swiping.
                    ui.viewPager2.setCurrentItem(index, true)
                }
            }
        })
        ui.magicIndicator.navigator = commonNavigator
        ui.magicIndicator.bindToViewPager(ui.viewPager2)
    }

    private fun initTabData() {
        // Cleared synchronously, before the requests return, so each resume rebuilds the tab list
        // from scratch.
        tabs.clear()
        lifecycleScope.launch {
            // Both count requests start at once, so they run in parallel; the follow count is
            // awaited only for a logged-in user.
            val collectDeferred = async { getCollectCount() }
            val historyDeferred = async { getHistoryCount() }
            if (UserPreference.isLogin()) {
                val collectCount = collectDeferred.await()
                if (collectCount > 0) {
                    // Follow is added before History, so when both exist Follow is page 0.
                    tabs.add(CompareRecordType.Follow)
                }
            }
            val historyCount = historyDeferred.await()
            if (historyCount > 0) {
                tabs.add(CompareRecordType.History)
            }

            if (tabs.size > 0) {
                ui.viewPager2.visibility = View.VISIBLE
                ui.magicIndicator.visibility = View.VISIBLE
                (ui.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).let { lp ->
                    if (lp.behavior == null) lp.behavior = AppBarLayout.Behavior()
                }
                initPager()
                initIndicator()
            } else {
                ui.viewPager2.visibility = View.GONE
                ui.magicIndicator.visibility = View.GONE
                (ui.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
            }
        }
    }

    private fun initPager() {
        // Swiping is disabled, so pages change only through indicator clicks.
        ui.viewPager2.isUserInputEnabled = false

        ui.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size

            override fun createFragment(position: Int): Fragment {
                // Each page gets a fragment for its record type and the current bizType.
                return CompareListFragment().withArgs(CompareRecord(tabs[position], args.bizType))
            }
        }


    }

    @SuppressLint("SetTextI18n")
    override fun bindEvents() {
        super.bindEvents()
        // Lets other screens deselect an id. If the pair's second value is true the id is removed
        // outright; otherwise it is removed only if the item is shown in this list.
        SessionStore.filterSelection.observe(this) {
            if (it == null) return@observe

            val isSuccess = if (it.second) {
                viewModel.selectedHobbies.remove(it.first) != null
            } else {
                val position = indexOfItem(it.first)
                position >= 0 && viewModel.selectedHobbies.remove(it.first) != null
            }

            // The change is announced only when an entry was actually removed, which avoids
            // refreshing rows for ids that were never selected.
            if (isSuccess) {
                viewModel.selectionChanges.update(it.first)
            }
        }

        // All selection changes funnel here to refresh the counter and rebind the affected row.
        viewModel.selectionChanges.observe(this) { ckItem ->
            if (ckItem == null) return@observe

            ui.count.isEnabled = viewModel.selectedHobbies.size > 1
            ui.count.text = "已选（${viewModel.selectedHobbies.size}/4）"

            val position = indexOfItem(ckItem)
            adapter.notifyItemChanged(position)
        }

    }

    private fun updateLocalData() {

        val city = CityEntity.city

        lifecycleScope.launch {

            // The server is asked only about the current city's ids, but the stored list for every
            // city is rebuilt.
            if (args.bizType != HouseTypeEnum.NEWHOUSE) {
                val localList = ComparePreference.saleList
                // Ids are sent as one comma-joined string, e.g. "11,12".
                val idsStr = localList.filter { it.city == city }.map { it.id }.joinToString(",")

                val result = saleRepo.getPublishedRoomList(idsStr)
                if (result.isSuccess) {
                    val refreshList = result.data()

                    val temp = arrayListOf<ResidenceBean>()
                    // Local items the server no longer returns are marked as deleted
                    ComparePreference.saleList.forEachIndexed { index, local ->
                        val newBean = refreshList?.find { newBean -> newBean.id == local.id }
                            ?: ComparePreference.saleList[index].apply {
                                if (city == this.city) {
                                    custStatus = "DELETED"
                                }
                            }
                        temp.add(newBean)
                    }

                    // temp has one entry per stored item, so it is empty only when the stored list
                    // was empty.
                    if (temp.isEmpty()) return@launch

                    // The refreshed list, including entries for other cities, is written back
                    // before the current city's subset is displayed.
                    ComparePreference.saleList = temp

                    adapter.setList(temp.filter { it.city == city })
                }

            } else {
                val localList = ComparePreference.newHouseList
                // Same rebuild as the resale branch, matching on model.id and model.city.
                val idsStr = localList.filter { it.model.city == city }.map { it.model.id }.joinToString(",")

                val result = newHouseRepo.getPublishedRoomList(idsStr)
                if (result.isSuccess) {
                    val refreshList = result.data()

                    val temp = arrayListOf<NewHouseDetailBean>()

                    ComparePreference.newHouseList.forEachIndexed { index, local ->
                        val newBean = refreshList?.find { newBean -> newBean.model.id == local.model.id }
                            ?: ComparePreference.newHouseList[index].apply {
                                if (city == this.model.city) {
                                    custStatus = "DELETED"
                                }
                            }
                        temp.add(newBean)
                    }

                    // Skips the write-back and list update when nothing is stored.
                    if (temp.isEmpty()) return@launch

                    ComparePreference.newHouseList = temp

                    adapter.setList(temp.filter { it.model.city == city })
                }
            }

        }

    }

    /**
     * Casts every adapter item to the type that bizType implies and looks it up by id; callers
     * treat a negative position as not found.
     */
    private fun indexOfItem(operateId: Long): Int {
        val found = if (args.bizType == HouseTypeEnum.NEWHOUSE) {
            adapter.data.find { (it as NewHouseDetailBean).model.id == operateId }
        } else {
            adapter.data.find { (it as ResidenceBean).id == operateId }
        }
        return adapter.getItemPosition(found)
    }

    /**
     * Returns true when a toast blocked the change and false otherwise; at its only call site the
     * result is not used.
     */
    private fun toggleSelection(itemBean: Any?): Boolean {
        var message: String? = null
        var number: Long? = null

        when(itemBean) {
            is NewHouseDetailBean -> {
                if (itemBean.custStatus == "DELETED") message = "楼盘已下架，不可对比"
                number = itemBean.model.id
            }
            is ResidenceBean -> {
                if (itemBean.custStatus == "DELETED") message = "房源已下架，不可对比"
                number = itemBean.id
            }
        }

        // Delisted items cannot be selected or deselected.
        if (!message.isNullOrBlank()) {
            showToast(message)
            return true
        }

        if (number == null) return false

        // Tapping a selected item deselects it; tapping an unselected one selects it.
        if (viewModel.selectedHobbies.containsKey(number)) {
            viewModel.selectedHobbies.remove(number)
        } else {
            // The limit is four: with four already selected, a fifth tap only shows a toast.
            if (viewModel.selectedHobbies.size >= 4) {
                showToast("一次最多只能对比4套")
                return true
            }
            viewModel.selectedHobbies[number] = CompareHobbyEnum.List
        }
        // Announced for both adding and removing, so the counter and the row's check state update
        // together.
        viewModel.selectionChanges.update(number)

        return false
    }
}
