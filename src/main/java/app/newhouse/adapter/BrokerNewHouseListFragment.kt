/*
 * Shows one broker's new-house listings as a paged list inside the broker detail screen. Events
 * from the activity-scoped BrokerDetailViewModel trigger a refresh, and loadData fetches the page
 * in pageData.page from BrokerRepo and hands it to the adapter. A session-wide house type
 * selection equal to args.biz only marks the list stale. The reload runs after the user comes back
 * from a new-house detail page opened by tapping an item.
 */
package app.newhouse.adapter

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asFlow
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.HomeHouseListEvent
import app.compose.setPlaceholderAdapter
import app.state.EventTracker
import app.state.SessionStore
import app.util.resolve
import app.util.showAppToast
import broker.detail.BrokerArgs2
import broker.detail.BrokerDetailViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.bean.broker.BrokerHouseParam
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.R
import com.prisavex.online.im.broker.house.newhouse.BrokerNewHouseListAdapter
import com.prisavex.online.im.databinding.FragmentHouseListBinding
import navigation.Navigator
import navigation.launchRegister
import repository.BrokerRepo
import ui.base.BaseArgsFragment
import ui.base.RefreshListener
import ui.base.launch
import ui.binding.viewBinding

class BrokerNewHouseListFragment : BaseArgsFragment<BrokerArgs2>(R.layout.fragment_house_list),
    RefreshListener {

    private val binding by viewBinding<FragmentHouseListBinding>()
    /**
     * Scoped to the host activity, so an event posted by the activity or a sibling fragment
     * refreshes this list too.
     */
    private val viewModel by activityViewModels<BrokerDetailViewModel>()
    private val adapter by lazy { BrokerNewHouseListAdapter(this) }
    private val repository by lazy { resolve<BrokerRepo>() }

    // Set when this house type is selected again; the list reloads once the detail page returns
    private var needsReload = false

    override fun initEvent() {
        super.initEvent()
        // Every emission calls onRefresh, whatever its value; the observer stops with the view
        // lifecycle.
        viewModel.events.observe(viewLifecycleOwner) { onRefresh() }
        launch {
            SessionStore.houseTypeSelection.asFlow().collect {
                // Selections of other house types are ignored, and a match sets a flag rather than
                // reloading at once.
                if (it == args.biz) {
                    needsReload = true
                }
            }
        }
    }

    override fun initView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            setPlaceholderAdapter(this@BrokerNewHouseListFragment.adapter, NewHouseDetailBean.placeholder, 4)
        }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            // Starts at listener creation time, so a tap within 300 ms of setup is also dropped.
            // For example, with setup at t=1000 and a tap at t=1200, the gap of 200 is not over
            // 300.
            var lastClick = System.currentTimeMillis()
            override fun onItemClick(
                baseAdapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val currentTime = System.currentTimeMillis()
                // Ignore clicks within 300 ms of the previous accepted one
                if (currentTime - lastClick > 300) {
                    val item = adapter.data[position]
                    EventTracker.HouseClickTracker.trackHouseClickMap(item.fmtLogParams)
                    Navigator.navigate<NewHouseDetailPage>(
                        args = NewHouseDetailArgs(
                            item.model.id,
                            brokerId = args.brokerId.toString()
                        )
                    ).launchRegister {
                        if (needsReload) {
                            // Cleared before refreshing so that a later return from another detail
                            // page does not reload again unless the type is reselected.
                            needsReload = false
                            onRefresh()
                        }
                    }

                    HomeHouseListEvent(HouseTypeEnum.NEWHOUSE)

                    lastClick = currentTime
                }
            }
        })
    }

    override fun loadData(isFresh: Boolean) {
        launch {
            val result =
                repository.newhouseList(
                    BrokerHouseParam(
                        pageData.page,
                        args.brokerId,
                        brokerSource = args.brokerSource,
                        imId = args.imId
                    )
                )
            if (result.isSuccess) {
                adapter.bindDataToAdapter(result.data())
            }
            // A failed first page empties the list, while a failed later page keeps the rows
            // already loaded and only shows the toast.
            if (!result.isSuccess) {
                if (pageData.page <= 1) {
                    adapter.setList(null)
                }
                showAppToast(result.msg())
            }
            // The status view reflects this result, and its retry action resets the view to its
            // default state and then reloads through onRefresh.
            adapter.statusView.show(result, this@BrokerNewHouseListFragment) { statusView, _ ->
                statusView.pageDefault()
                onRefresh()
            }
        }
    }

}
