/*
 * Shows a bottom sheet of reservable visit dates loaded from NewHouseRepo and hands the tapped
 * date to the caller's block before closing. onCreateDialog inflates the layout and calls
 * bindViews, which sets up the click handling and starts the load on the host activity's scope.
 * The caller must assign block before a tap and may set selectedDate to preselect a date.
 */
package app.dialog

import com.prisavex.online.R
import app.reserve.ui.HouseTypeReserveDateAdapter
import app.util.resolve
import androidx.lifecycle.lifecycleScope
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.reverse.ReserveDateBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import ui.base.UiEvent
import kotlin.coroutines.EmptyCoroutineContext
import repository.NewHouseRepo
import android.app.Dialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 到访日期选择弹窗. The default bizType gives the no-argument constructor that the fragment manager
 * recreates it with.
 */
class ReserveDateBottomSheet(private val bizType: HouseTypeEnum = HouseTypeEnum.NEWHOUSE) : BottomSheetDialogFragment() {

    /**
     * lateinit, so a tap before the caller assigns it throws.
     */
    lateinit var block: (ReserveDateBean) -> Unit
    var selectedDate: ReserveDateBean? = null

    private val viewModel: NewHouseRepo by lazy { resolve() }

    private val adapter:HouseTypeReserveDateAdapter by lazy {
        HouseTypeReserveDateAdapter(bizType)
    }

    fun bindViews(rootView: View){
        val rvDateList = rootView.findViewById<RecyclerView>(R.id.rv_date_list)!!
        // A mutable holder the click lambda can update; starting it at the current time also
        // ignores taps within 300ms of binding.
        val lastClick = Ref.LongRef()
        lastClick.element = System.currentTimeMillis()
        // 300ms 内的重复点击忽略
        adapter.setOnItemClickListener { _, _, position ->
            val cur = System.currentTimeMillis()
            if (cur - lastClick.element > 300L) {
                val bean = adapter.data[position]
                // Dates with status "NO" are not selectable; the tap is ignored.
                if (bean.status != "NO") {
                    block.invoke(bean)
                    dismiss()
                }
                // Updated even for a "NO" item, so a second tap within 300ms is ignored as well.
                lastClick.element = cur
            }
        }
        rvDateList.adapter = adapter

        // The host must be a BaseActivity or this cast throws; the load runs in the activity's
        // scope, so it is not tied to the sheet being shown.
        val baseActivity: BaseActivity = activity as BaseActivity
        val uiEvent: UiEvent = baseActivity.uiEvent
        baseActivity.lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
            uiEvent.showLoading.increment()
            val remoteData = viewModel.reserveTime()
            if (remoteData.isSuccess()) {
                val list = remoteData.data()
                // Matches on getDateReal: with dates A, B, C and selectedDate B this gives 1; no
                // selection gives 0; an unmatched date gives -1.
                adapter.checkedPosition = selectedDate?.let { list.map { it.getDateReal() }.indexOf(it.getDateReal()) } ?: 0
                adapter.setList(list)
            }
        }.invokeOnCompletion {
            uiEvent.hideLoading.increment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ReserveDateBottomSheetStyle)
        // A sheet the fragment manager recreates (rotation, process restore) has lost its caller's
        // block, so it closes.
        if (savedInstanceState != null) dismiss()
    }

   override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_reserve_date, null)
        dialog.setContentView(rootView)
        bindViews(rootView)
        return dialog
    }
}
