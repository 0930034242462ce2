/*
 * Shows a broker's residences as a list loaded from BrokerRepo page by page, and opens a residence
 * detail page when an item is tapped. The view model is shared with the host activity, and its
 * events trigger a refresh. A flag is set when SessionStore's house type selection equals
 * args.biz. That flag makes the list reload once when a detail page returns. Each load result goes
 * to the adapter, to a toast on failure, and to the adapter's status view, whose retry callback
 * refreshes again.
 */
package broker.residence

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.HomeHouseListEvent
import app.compose.setPlaceholderAdapter
import app.state.EventTracker
import app.state.SessionStore
import app.util.resolve
import app.util.showAppToast
import broker.detail.BrokerArgs2
import broker.detail.BrokerDetailViewModel
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.broker.BrokerHouseParam
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.R
import com.prisavex.online.im.databinding.FragmentHouseListBinding
import kotlinx.coroutines.launch
import navigation.Launcher
import navigation.Navigator
import ui.binding.ViewBindingDelegate
import repository.BrokerRepo
import ui.base.BaseArgsFragment
import ui.base.RefreshListener
import ui.base.launch

class BrokerResidenceFragment : BaseArgsFragment<BrokerArgs2>(R.layout.fragment_house_list), RefreshListener {

    private val ui by ViewBindingDelegate(FragmentHouseListBinding::class.java, this)

    /**
     * activityViewModels returns the host activity's instance, so events posted on it by the
     * activity or sibling fragments reach this fragment.
     */
    private val viewModel by activityViewModels<BrokerDetailViewModel>()

    private val adapter by lazy { ResidenceListAdapter(this) }

    private val repository by lazy { resolve<BrokerRepo>() }

    // set when this house type gets selected; the list is reloaded after returning from a detail page
    private var needLoad = false

    override fun initEvent() {
        super.initEvent()
        // Registered against the view lifecycle owner rather than the fragment, so each event
        // delivered through it reloads the list via onRefresh.
        viewModel.events.onEventResume(this.viewLifecycleOwner) {
            onRefresh()
        }
        // The LiveData is read as a flow, and only a value equal to args.biz sets the flag. Other
        // values leave it as it is, so it stays true until a detail page returns and clears it.
        launch {
            SessionStore.houseTypeSelection
                    .asFlow()
                    .collect {
                        if (it == args.biz) {
                            needLoad = true
                        }
                    }
        }
    }

    override fun initView() {
        ui.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Passes ResidenceBean.placeholder and a count of 4 as the placeholder content.
            setPlaceholderAdapter(this@BrokerResidenceFragment.adapter, ResidenceBean.placeholder, 4)
            // clicks within 300 ms of the last handled one are ignored
            var lastClickTime = System.currentTimeMillis()
            this@BrokerResidenceFragment.adapter.setOnItemClickListener { _, view, position ->
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime - lastClickTime > 300) {
                    val item = this@BrokerResidenceFragment.adapter.data[position]
                    // The result callback clears the flag before refreshing, so one matching
                    // selection causes at most one reload.
                    Launcher.onResult(Navigator.navResidenceDetail(ResidenceDetailArgs(bizType = args.biz, id = item.id, brokerId = args.brokerId.toString()))) {
                        if (needLoad) {
                            needLoad = false
                            onRefresh()
                        }
                    }
                    EventTracker.HouseClickTracker.trackHouseClickMap(item.fmtLogParams)
                    HomeHouseListEvent(args.biz)
                    // Only handled taps move the window; ignored taps do not extend it.
                    lastClickTime = currentClickTime
                }

            }
        }


    }

    override fun loadData(isRefresh: Boolean) {
        lifecycleScope.launch {
            // The request carries the current page from pageData together with the broker, biz,
            // source and IM ids from the fragment args.
            val result = repository.residenceList(BrokerHouseParam(pageData.page, args.brokerId, args.biz, args.brokerSource, args.imId))
            if (result.isSuccess) {
                adapter.bindDataToAdapter(result.data())
            }

            if (!result.isSuccess) {
                val data = result.dataOrNull()
                showAppToast(result.msg())
            }
            // The status view receives every result. Its callback calls pageDefault on the status
            // view, then onRefresh, to retry.
            adapter.statusView.show(result, this@BrokerResidenceFragment) { statusView, _ ->
                statusView.pageDefault()
                onRefresh()
            }
        }
    }
}
