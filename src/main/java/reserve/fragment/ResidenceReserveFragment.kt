/*
 * Shows the user's residence reservations as a paged list, lets them cancel one after a
 * confirmation dialog, and opens a room's detail page when another part of a row is tapped.
 * Loading runs in lifecycleScope: loadData fetches the current page, then getResidenceCount either
 * binds the items or, when the first page is empty, stores a count in the adapter and clears the
 * list. Both paths call endBlock once, which updates the status view. The list reloads when
 * SessionStore.roomFlag emits, after a successful cancellation, and from the status view's retry
 * callback.
 */
package reserve.fragment

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ui.binding.ViewBindingDelegate
import app.dialog2.AlertDialog
import app.network.ApiResponse
import app.reserve.ui.ResidenceReserveAdapter
import app.state.EventTracker
import app.state.SessionStore
import app.util.resolve
import app.util.setAdapterWithPlaceholder
import app.util.showAppToast
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.view.SwipeMenuLayout
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceListResponse
import com.prisavex.online.data.bean.reverse.ResidenceReserveBean
import com.prisavex.online.data.bean.user.CanceReserveReq
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.R
import com.prisavex.online.reserve.databinding.FragmentResidenceReserveListBinding
import kotlinx.coroutines.launch
import navigation.Launcher
import navigation.Navigator
import repository.ResidenceRepo
import ui.base.BaseActivity
import ui.base.BaseFragment
import ui.base.RefreshListener

class ResidenceReserveFragment : BaseFragment(R.layout.fragment_residence_reserve_list),
    RefreshListener {

    val ui by ViewBindingDelegate(FragmentResidenceReserveListBinding::class.java, this)
    private val adapter by lazy { ResidenceReserveAdapter(this) }
    val residenceService by lazy { resolve(ResidenceRepo::class, null) }

    override fun initEvent() {
        super.initEvent()
        // Observing with viewLifecycleOwner stops these reloads once the fragment's view is
        // destroyed.
        SessionStore.roomFlag.observe(viewLifecycleOwner) {
            onRefresh()
        }
    }

    override fun initView() {
        ui.rvPage.run {
            layoutManager = LinearLayoutManager(context)
            setAdapterWithPlaceholder(this@ResidenceReserveFragment.adapter, R.layout.layout_empty_reserve)
        }
        adapter.apply {
            statusView.setBackgroundResource(R.color.white)
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.btn_cancel_reserve) {
                    AlertDialog(adapter.context as BaseActivity)
                        .addMessage("确定取消该预约？")
                        .addConfirm("确定", click = {
                            lifecycleScope.launch {
                                val req =
                                    CanceReserveReq((adapter.data[position] as ResidenceReserveBean).id)
                                val result = residenceService.cancelReserve(req)
                                // A successful cancellation reloads the list, and a failed one
                                // shows the server message.
                                if (result.isSuccess()) {
                                    onRefresh()
                                }
                                if (!result.isSuccess()) {
                                    showAppToast(result.msg())
                                }
                            }
                            it.dismiss()
                        })
                        .addCancel("取消", click = {
                            it.dismiss()
                        })
                        .show()
                } else {
                    // Covers every child click other than the cancel button. A roomStatus other
                    // than exactly "ENABLED" only shows a toast, with no tracking and no
                    // navigation.
                    if (getItem(position).model.roomStatus != "ENABLED") {
                        showAppToast("该房源已下架")
                        return@setOnItemChildClickListener
                    }
                    val reserveBean = adapter.data[position] as ResidenceReserveBean
                    EventTracker.HouseClickTracker.trackHouseClickMap(
                        hashMapOf<String, Any>(
                            "id" to reserveBean.roomId,
                            "bizType" to reserveBean.bizType.name
                        )
                    )

                    val request = Navigator.navResidenceDetail(
                        ResidenceDetailArgs(
                            reserveBean.bizType,
                            reserveBean.roomId
                        )
                    )
                    // The city is pushed before the detail page starts, and the block passed to
                    // Launcher.start pops it again, so the two calls stay paired.
                    CityEntity.pushRecentCity(reserveBean.model.city)
                    Launcher.start(request) {
                        CityEntity.popRecentCity()
                    }
                }
            }
        }
    }

    override fun loadData(isWaiting: Boolean) {
        lifecycleScope.launch {
            val reserverData = residenceService.myReserve(pageData.page)
            ui.smartRefresh.refresh()
            getResidenceCount(reserverData) {
                // Passes the response to the status view. Its retry callback resets the page state
                // and reloads.
                adapter.statusView.show(reserverData) { statusView, _ ->
                    statusView.pageDefault()
                    onRefresh()
                }
            }
        }
    }

    /**
     * On failure nothing is bound and endBlock still runs. A successful empty page 1 takes the
     * early-return path. Any other successful page is bound through bindDataToAdapter.
     */
    suspend fun getResidenceCount(
        reserverData: ApiResponse<PageListBean<ResidenceReserveBean>?>,
        endBlock: () -> Unit
    ) {
        if (reserverData.isSuccess()) {
            if (pageData.page == 1 && reserverData.data()?.items.isNullOrEmpty()) {
                // No reservations on the first page: load the residence count and clear the list
                val dataSale = residenceService.list(HouseTypeEnum.SALE, 1, 1)
                if (dataSale.isSuccess()) {
                    val data: ResidenceListResponse = dataSale.data() as ResidenceListResponse
                    // Closes any open swipe menu before the list is emptied.
                    SwipeMenuLayout.getViewCache()?.smoothClose()
                    adapter.reserveCount = data.records.recordCount
                }
                // endBlock runs before the list is cleared, and the return stops it from being
                // called a second time at the end.
                endBlock.invoke()
                adapter.setList(emptyList())
                return
            } else {
                // This also covers empty later pages, such as page 2 with no items.
                adapter.bindDataToAdapter(reserverData.data())
            }
        }
        endBlock.invoke()
    }
}
