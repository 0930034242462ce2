/*
 * Lists the user's discount subscriptions page by page and opens a new-house detail page when an
 * enabled item is clicked. loadData fetches the current page and hands the response to
 * getNewhouseCount. That method either binds the items to the adapter or, when the first page is
 * empty, fetches the total new-house count for the adapter's empty view. Both paths end by calling
 * endBlock, which updates the adapter's status view from the same response. Item clicks are
 * debounced, tracked, and wrapped in a paired push and pop of the item's city on the recent-city
 * stack.
 */
package subscription

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.subscription.NewhouseSubBean
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.R
import com.prisavex.online.user.databinding.FragmentSubscriptionListBinding
import kotlinx.coroutines.launch
import app.decoration.LinearSpacingDecoration
import app.network.ApiResponse
import app.util.dpToPxFloat
import app.util.resolve
import app.util.setAdapterWithPlaceholder
import app.util.showAppToast
import repository.NewHouseRepo
import repository.UserRepo
import settings.ThemeColors
import app.state.EventTracker
import ui.base.BaseFragment
import ui.base.RefreshListener
import navigation.LoginResult
import ui.binding.viewBinding
import navigation.Navigator

class MyDiscountFragment : BaseFragment(R.layout.fragment_subscription_list), RefreshListener {

    private val ui by viewBinding<FragmentSubscriptionListBinding>()
    private val adapter by lazy { NewhouseSubAdapter(this) }
    private val countRepository by lazy { resolve<UserRepo>() }
    private val listRepository by lazy { resolve<NewHouseRepo>() }
    private val spacingDecoration by lazy { LinearSpacingDecoration(8f.dpToPxFloat()) }

    override fun initView() {
        ui.recyclerView.apply {
            addItemDecoration(spacingDecoration)
            layoutManager = LinearLayoutManager(context)
            setAdapterWithPlaceholder(this@MyDiscountFragment.adapter, R.layout.placeholder_empty_list)
            this@MyDiscountFragment.adapter.statusView.setBackgroundResource(ThemeColors.pageBackground)
            // Seeded with the setup time rather than zero, so a click within 300 ms of initView is
            // also ignored.
            var lastClickTime = System.currentTimeMillis()
            this@MyDiscountFragment.adapter.setOnItemClickListener { _, view, position ->
                // Ignore repeated clicks within 300 ms
                val currentTime = System.currentTimeMillis()
                if(currentTime - lastClickTime > 300) {
                    // Any status other than "ENABLED" shows a toast and does not navigate, but it
                    // still counts as an accepted click for the debounce.
                    if(this@MyDiscountFragment.adapter.getItem(position).model.status != "ENABLED") {
                        showAppToast("该楼盘已下架")
                    }else {
                        val bean = this@MyDiscountFragment.adapter.data[position]
                        val houseInfo = hashMapOf<String, Any>("id" to bean.newhouseId, "bizType" to HouseTypeEnum.NEWHOUSE.name)
                        EventTracker.HouseClickTracker.trackHouseClickMap(houseInfo)
                        val route = Navigator.navigate(NewHouseDetailPage::class,
                            NewHouseDetailArgs(bean.newhouseId)
                        )
                        val cityEntity = bean.model.city
                        // The city is pushed before navigation, and the callback given to
                        // LoginResult.launch pops it, so each accepted click pairs one push with
                        // one pop.
                        CityEntity.pushRecentCity(cityEntity)
                        LoginResult.launch(route) {
                            CityEntity.popRecentCity()
                        }
                    }
                    lastClickTime = currentTime
                }
            }
        }
    }

    override fun loadData(refresh: Boolean) {
        lifecycleScope.launch {
            // pageData comes from BaseFragment; its page number selects which page of "DISCOUNT"
            // subscriptions to request.
            val reserverData = countRepository.mySubScriptions("DISCOUNT", pageData.page)
            ui.refreshLayout.refresh()
            getNewhouseCount(reserverData){
                // The status view's retry handler resets it to its default state and reloads
                // through onRefresh.
                adapter.statusView.show(reserverData) { statusView, _ ->
                    statusView.pageDefault()
                    onRefresh()
                }
            }
        }
    }

    /**
     * The caller's endBlock runs exactly once on every path, whether the response is a failure, a
     * non-empty page, or an empty first page.
     */
    private suspend fun getNewhouseCount(reserverData: ApiResponse<out PageListBean<NewhouseSubBean>>, endBlock: () -> Unit) {
        if(reserverData.isSuccess) {
            // First page without subscriptions: show how many new houses exist in total
            if(pageData.page == 1 && reserverData.data()?.items.isNullOrEmpty()) {
                val listData = listRepository.list(1, 1)
                if (listData.isSuccess) {
                    // If the count request fails, count keeps its previous value, which is 0 at
                    // first, so the empty view leaves out the count sentence.
                    adapter.count = listData.data().records.recordCount
                }
                // endBlock runs before the list is emptied, and the early return stops it from
                // running a second time below.
                endBlock()
                adapter.setList(emptyList())
                return
            }
            adapter.bindDataToAdapter(reserverData.data())
        }
        // A failed response binds nothing, but the status view is still updated from it.
        endBlock()
    }

}
