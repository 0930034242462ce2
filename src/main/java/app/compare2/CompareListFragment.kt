/*
 * Shows one page-by-page list of compared houses, either followed ones or ones viewed in the last
 * seven days, chosen by the fragment args. loadData fetches a page and binds it to
 * CompareRecordAdapter, and onLoadFinish drives the adapter's status view. The selection map lives
 * in a CompareViewModel scoped to the activity, so every fragment of that activity shares it. A
 * tap on a row's check icon updates that map and publishes the record id through selectionChanges.
 * The observer set up in initEvent then redraws the matching row, while a tap on the row itself
 * opens the detail page.
 */
package app.compare2

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ui.binding.ViewBindingDelegate
import app.compare.CompareRecord
import app.compare.CompareRecordType
import app.compare.CompareViewModel
import app.network.ApiResponse
import app.state.EventTracker
import app.util.resolve
import app.util.setAdapterWithPlaceholder
import app.util.showAppToast
import app.res.ids.LayoutIds
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.kenum.CompareHobbyEnum
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.user.RecordParamBean
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.residence.databinding.FragmentCompareRecordBinding
import kotlinx.coroutines.launch
import com.chad.library.adapter.base.BaseQuickAdapter
import navigation.Navigator
import com.chad.library.adapter.base.listener.OnItemClickListener
import repository.UserRepo
import java.util.Calendar
import ui.base.BaseArgsFragment
import ui.base.RefreshListener

class CompareListFragment : BaseArgsFragment<CompareRecord>(LayoutIds.fragmentCompareRecord),RefreshListener {

    val ui by ViewBindingDelegate<FragmentCompareRecordBinding>(FragmentCompareRecordBinding::class.java,this)

    /**
     * The owner, extras and factory all come from the activity, so this fragment gets the same
     * instance as its sibling lists, and a selection made in one list counts toward the limit in
     * the others.
     */
    private val viewModel by viewModels<CompareViewModel>({requireActivity()},{requireActivity().defaultViewModelCreationExtras},{requireActivity().defaultViewModelProviderFactory})
    private val adapter by lazy { CompareRecordAdapter(args.houseType,viewModel,this) }
    private val repository by lazy { resolve<UserRepo>() }

    override fun onRefresh() {
        super<RefreshListener>.onRefresh()
    }

    override fun initEvent() {
        super.initEvent()
        // A null value or a full selection of four or more redraws every row. Otherwise only the
        // row whose recordId equals the published key is redrawn, found by matching ids against
        // the current data.
        viewModel.selectionChanges.observe(this){
            val selectedHobbies = viewModel.selectedHobbies
            if(it==null||selectedHobbies.size>=4){
                adapter.notifyDataSetChanged()
            }else{
                adapter.notifyItemChanged(adapter.data.map { it.recordId }.indexOf(it))
            }
        }
    }

    override fun initView() {
        with(ui.secondaryList){
            layoutManager = LinearLayoutManager(context)
            setAdapterWithPlaceholder(this@CompareListFragment.adapter,LayoutIds.placeholder,allowLayout = true)
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            val record = adapter.data[position]
            // Rows whose status is not "ENABLED" cannot be selected; the toast text depends on
            // whether the list holds new-house projects or other listings.
            if(record.model.status!="ENABLED"){
                showAppToast(when(args.houseType){
                    HouseTypeEnum.NEWHOUSE->"楼盘已下架，不可对比"
                    else->"房源已下架，不可对比"
                })
                return@setOnItemChildClickListener
            }
            val key = record.recordId
            // Toggles the record: an existing key is removed, and a new key is added only while
            // fewer than four are selected. For example, with four already selected, a fifth tap
            // shows the limit toast and changes nothing.
            if(viewModel.selectedHobbies.containsKey(key)){
                viewModel.selectedHobbies.remove(key)
            }else{
                if(viewModel.selectedHobbies.size==4){
                    showAppToast("一次最多只能对比4套")
                    return@setOnItemChildClickListener
                }
                // The stored value records which list the selection came from, History or Collect.
                viewModel.selectedHobbies[key] = if(args.compareRecordType==CompareRecordType.History) CompareHobbyEnum.History else CompareHobbyEnum.Collect
            }
            viewModel.selectionChanges.update(key)
        }
        // Starts at setup time, so row taps within 300 ms of initView are ignored as well.
        var lastClickTime = System.currentTimeMillis()
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val time: Long = System.currentTimeMillis()
                // Debounce: the time is saved only when a tap is accepted. For example, taps at
                // 1000 and 1200 ms after the last accepted one are both taken, but a tap 250 ms
                // after an accepted one is dropped.
                if (time - lastClickTime > 300) {
                    val record = this@CompareListFragment.adapter.getItem(position)
                    if(record.model.status!="ENABLED"){
                        showAppToast(when(args.houseType){
                            HouseTypeEnum.NEWHOUSE->"楼盘已下架"
                            else->"房源已下架"
                        })
                    }else{
                        if(args.houseType==HouseTypeEnum.NEWHOUSE){
                            Navigator.navigate(NewHouseDetailPage::class, NewHouseDetailArgs(record.recordId))
                        }else{
                            Navigator.navResidenceDetail(ResidenceDetailArgs(args.houseType,record.recordId))
                        }
                        EventTracker.HouseClickTracker.trackHouseClick(HashMap<String, Any?>(record.fmtLogParams))
                    }
                    lastClickTime = time
                }
            }
        })
    }

    override fun loadData(refresh: Boolean) {
        lifecycleScope.launch {
            // One week before now, used below as the lower bound of the history query.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH,-7)
            // Requests page pageData.page with 20 items for the current city.
            val param = RecordParamBean(args.houseType,pageData.page,20,CityEntity.city)
            val result = when(args.compareRecordType){
                CompareRecordType.Follow->{repository.follow(param)}
                CompareRecordType.History->{
                    // Only the history query is time-limited; the value is the epoch-millisecond
                    // time seven days ago, sent as a string.
                    param.createTimestamp = calendar.timeInMillis.toString()
                    repository.history(param)
                }
            }
            if(result.isSuccess){
                adapter.bindDataToAdapter(result.data())
            }
            if(!result.isSuccess){
                showAppToast(result.msg())
            }
            result.observeResponse()
        }
    }

    override fun onLoadFinish(response: ApiResponse<*>) {
        super.onLoadFinish(response)
        // The status view's retry action resets paging to its default and reloads through
        // onRefresh.
        adapter.statusView.show(response){ statusView, _ ->
            statusView.pageDefault()
            onRefresh()
        }
    }
}
