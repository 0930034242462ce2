/*
 * Lists the auction listings the user has set a start reminder for, loading them page by page
 * through auctionRepo.myAuctionSubScriptions with the stored type. loadData fetches a page, ends
 * the refresh animation, then passes the response to getCount, which fills the adapter or, on an
 * empty first page, looks up a house count. Cancelling a reminder goes through a confirm dialog,
 * removes the row and refreshes once the list is empty. Each change of
 * SessionStore.houseTypeSelection also calls onRefresh.
 */
package residence.list

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.compose.setPlaceholderAdapter
import app.dialog2.AlertDialog
import app.network.ApiResponse
import app.state.SessionStore
import app.util.resolve
import app.util.showAppToast
import app.util.withArgs
import app.web.openWebPage
import bindings.FragmentAuctionSubscriptionListBinding
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.residence.ResidenceListResponse
import com.prisavex.online.data.bean.user.ReminReq
import ui.binding.ViewBindingDelegate
import kotlinx.coroutines.launch
import com.chad.library.adapter.base.BaseQuickAdapter
import navigation.Navigator
import com.chad.library.adapter.base.listener.OnItemClickListener
import repository.ResidenceRepo
import repository.UserRepo
import app.res.ids.LayoutIds
import settings.ThemeColors
import ui.base.BaseFragment
import ui.base.RefreshListener

/**
 * Shows a list of auction listings that have a start reminder; the constructor's type is sent with
 * every page request. It travels in the arguments, so the fragment manager can recreate the page.
 */
class AuctionSubFragment() : BaseFragment(LayoutIds.auctionSubscriptionList),RefreshListener {

    constructor(type: String) : this() { withArgs(type) }
    /**
     * Read lazily from the arguments under "ARGS_KEY"; requireArguments throws if the fragment was
     * created without arguments.
     */
    val type: String by lazy { requireArguments().getSerializable("ARGS_KEY") as String }

    private val ui by ViewBindingDelegate(FragmentAuctionSubscriptionListBinding::class.java, this)
    private val adapter: ResidenceAdapter by lazy {
        // The second lambda is the adapter's cancel callback, which routes the tapped listing into
        // cancelNotify.
        ResidenceAdapter(this){cancelNotify(it)}
    }
    private val auctionRepo by lazy { resolve(UserRepo::class, null) }
    private val reserveRepo by lazy { resolve(ResidenceRepo::class, null) }

    override fun onRefresh() {
        super<RefreshListener>.onRefresh()
    }


    override fun initEvent() {
        super.initEvent()
        SessionStore.houseTypeSelection.observe(viewLifecycleOwner) {
            //通知下面的列表刷新
            onRefresh()
        }
    }

    override fun initView() {
        ui.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            setPlaceholderAdapter(this@AuctionSubFragment.adapter, ResidenceBean.placeholder)
            this@AuctionSubFragment.adapter.statusView.setBackgroundResource(ThemeColors.pageBackground)
            // Starts at view setup time, so taps in the first 300 ms are ignored too; e.g. a tap
            // at 200 ms does nothing, one at 350 ms opens the page.
            var lastClickTime = System.currentTimeMillis()
            this@AuctionSubFragment.adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val time = System.currentTimeMillis()
                    if (time - lastClickTime > 300) {
                        val bean = this@AuctionSubFragment.adapter.data[position] as ResidenceBean
                        // A null citySimple is sent as an empty string.
                        navigation.Navigator.openWebPage(WebConfig.auctionDetailUrl(bean.citySimple?:"",bean.id.toString()))
                        // Updated only when a page opens, so ignored taps don't extend the 300 ms
                        // window.
                        lastClickTime = time
                    }
                }
            })
        }
    }

    private fun cancelNotify(bean: ResidenceBean){
        requireActivity().run {
            AlertDialog(this).addMessage("确认取消开拍提醒？")
                .addConfirm("确认"){dialog ->
                    this@AuctionSubFragment.lifecycleScope.launch {
                        val response = auctionRepo.updateUserRemind(ReminReq(bean.id, HouseTypeEnum.AUCTION.toString(),"DISABLED"))
                        if (response.isSuccess()) {
                            response.data()
                            // Only the local row is removed; no page is reloaded unless the list
                            // became empty.
                            adapter.remove(bean)
                            if (adapter.data.size <= 0) {
                                onRefresh()
                            }
                            showAppToast("房源解除提醒成功")
                        }
                        if (!response.isSuccess()) {
                            showAppToast("操作失败")
                        }
                    }
                    dialog.dismiss()
                }.addCancel("取消", click = DismissDialogAction).show()
        }
    }

    override fun loadData(refresh: Boolean) {
        lifecycleScope.launch {
            val response = auctionRepo.myAuctionSubScriptions(type,pageData.page)
            // Called as soon as the response arrives, whether or not it succeeded.
            ui.refreshLayout.refresh()
            getCount(response){
                // The lambda resets the status view to its default and refreshes; when show
                // invokes it is decided inside show.
                adapter.statusView.show(response){ statusView, _ ->
                    statusView.pageDefault()
                    onRefresh()
                }
            }
        }
    }

    private suspend fun getCount(reserverData: ApiResponse<List<ResidenceBean>>, endBlock: () -> Unit){
        if (reserverData.isSuccess()) {
            // Only an empty first page triggers the count lookup; an empty later page goes on to
            // bindDataToAdapter.
            if (pageData.page == 1){
                if (reserverData.data().isNullOrEmpty())
                {
                    //房源数量
                    val result = reserveRepo.list(bizType = HouseTypeEnum.AUCTION, page = 1, pageSize = 1)
                    if (result.isSuccess()) {
                        val data = result.data() as ResidenceListResponse
                        // On failure the house count is left as it was.
                        adapter.setHouseCount(data.records.recordCount)
                    }
                    // Here endBlock runs before the list is cleared, and the return keeps it from
                    // running a second time below.
                    endBlock()
                    adapter.setList(mutableListOf())
                    return
                }
            }
            val pageListBean = PageListBean(items = reserverData.data().toMutableList())
            adapter.bindDataToAdapter(pageListBean)
        }
        // On a failed response only endBlock runs and the adapter's data is not changed.
        endBlock()
    }

}
