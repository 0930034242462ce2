/*
 * Lists the user's followed records of the type given in args, and lets the user pick one or, in
 * edit mode, several. loadData fetches a page, fills the adapter and posts loadFinish, which
 * onLoadFinish uses to update the status view. Edit mode and the selection live in the shared
 * RecordViewModel, which the adapter also receives.
 */
package com.prisavex.online.user.follow

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiResponse
import app.util.resolve
import app.util.setResultAndFinish
import app.util.showAppToast
import bindings.FragmentRecordBinding
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.user.RecordBean
import com.prisavex.online.data.bean.user.RecordParamBean
import kotlinx.coroutines.launch
import com.chad.library.adapter.base.BaseQuickAdapter
import me.RecordAdapter
import record.RecordViewModel
import com.chad.library.adapter.base.listener.OnItemClickListener
import ui.binding.ViewBindingDelegate
import repository.UserRepo
import app.res.ids.LayoutIds
import ui.base.BaseArgsFragment
import ui.base.RefreshListener

class SelectFollowHouseFragment :BaseArgsFragment<HouseTypeEnum>(LayoutIds.fragment_record),RefreshListener {
    private val ui by ViewBindingDelegate(FragmentRecordBinding::class.java, this)
    /**
     * Scoped to the activity, so edit mode and the selected records outlive this fragment's view
     * and are shared with any other user of that activity.
     */
    private val viewModel: RecordViewModel by activityViewModels()
    private val adapter: RecordAdapter by lazy { RecordAdapter(args,viewModel,this) }
    private val repository: UserRepo by lazy {  resolve()}
    override fun initEvent() {
        super.initEvent()
        viewModel.editMode.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
        viewModel.selectEvent.observe(this) {
            // The toggle has already run here. A size of five means the fifth record was just
            // added, and four with the item absent means one was just removed from five. Crossing
            // that count redraws every row; any other change redraws only the clicked row.
            if (viewModel.selectedRecords.size == 5 || viewModel.selectedRecords.size == 4 && !viewModel.selectedRecords.contains(
                    it)){
                adapter.notifyDataSetChanged()
            }else{
                adapter.notifyItemChanged(adapter.getItemPosition(it))
            }
        }
    }

    override fun initView() {
        ui.recyclerView.layoutManager = LinearLayoutManager(ui.recyclerView.context)
        ui.recyclerView.adapter = adapter
        // Kept outside the listener so each click is compared with the last handled click; ignored
        // clicks do not move it.
        var lastclick = System.currentTimeMillis()
        adapter.setOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val crental = System.currentTimeMillis()
                    // Ignore clicks that come within 300 ms of the last handled one
                    if (crental - lastclick > 300) {
                        val item = adapter.data[position] as RecordBean
                        if (item.model.status!="ENABLED"){
                            val hint =  if (args == HouseTypeEnum.SALE || args == HouseTypeEnum.RENT)
                                "房源已下架，不可发送"
                            else
                                "楼盘已下架，不可发送"
                            showAppToast(hint)
                        } else if (viewModel.editMode.value == true) {
                            // remove returns false when the item was not selected, so one click
                            // toggles it in or out.
                            if (!viewModel.selectedRecords.remove(item)) {
                                viewModel.selectedRecords.add(item)
                            }
                            viewModel.selectEvent.update(item)
                        } else {
                            // Outside edit mode, the clicked record is returned alone as the
                            // result and the activity closes.
                            activity?.setResultAndFinish(arrayListOf(item))
                        }
                        lastclick = crental
                    }
                }
            }
        )
    }


    override  fun loadData(isRefresh: Boolean) {
        lifecycleScope.launch {
                var result = repository.follow(RecordParamBean(args,pageData.page))
            if(result.isSuccess()){
                adapter.bindDataToAdapter(result.data())
            }
            if(!result.isSuccess()){
                showAppToast(result.msg())
            }
            // Posted whether or not the request succeeded, so the load-finish handling also sees
            // failures.
            uiEvent.loadFinish.update(result)
        }
    }

    override fun onLoadFinish(response: ApiResponse<*>) {
        super.onLoadFinish(response)
        // The callback is the retry action: it resets the status view to its default and calls
        // onRefresh to load again.
        adapter.statusView.show(response){ statusView, _ ->
            statusView.pageDefault()
            onRefresh()
        }
    }
}
