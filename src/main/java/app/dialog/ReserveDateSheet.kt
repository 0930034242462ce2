/*
 * Loads reservation dates through ResidenceRepo.reserveTime in a coroutine on the host activity,
 * fills the date list, and restores any preset selectedDate and selectedChild. A date click either
 * returns that date at once or shows its children. A child click returns the checked date together
 * with the child through block, then dismisses. Each list keeps its own click timestamp, so the
 * 300 ms gap applies per list.
 */
package app.dialog

import com.chad.library.adapter.base.BaseQuickAdapter as QuickAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prisavex.online.R
import app.reserve.ui.HouseTypeReserveDateAdapter
import app.reserve.ui.ReserveDateAdapter
import app.util.resolve
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.reverse.ReserveDateBean
import com.chad.library.adapter.base.listener.OnItemClickListener as ItemClickListener
import repository.ResidenceRepo
import ui.base.BaseActivity
import ui.base.launch

/**
 * Two-level picker: a list of dates, and below it the children of the chosen date. Assign block
 * before use. The default bizType gives the no-argument constructor that the fragment manager
 * recreates it with.
 */
internal class ReserveDateSheet(
    val bizType: HouseTypeEnum = HouseTypeEnum.SALE
) : BottomSheetDialogFragment() {
    private val dateAdapter by lazy { HouseTypeReserveDateAdapter(bizType) }
    private val childAdapter by lazy { ReserveDateAdapter() }
    /**
     * Resolved lazily, so the lookup runs on first access inside the launched coroutine, after the
     * sheet's views exist.
     */
    private val viewModel by lazy { resolve(ResidenceRepo::class, null) as ResidenceRepo }

    /**
     * Callers may set these before showing the sheet; they are matched against the loaded list
     * with indexOf, so a match depends on ReserveDateBean equality.
     */
    var selectedDate: ReserveDateBean? = null
    var selectedChild: ReserveDateBean? = null

    lateinit var block: (ReserveDateBean?, ReserveDateBean?) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTransparentDialogTheme)
        // A sheet the fragment manager recreates (rotation, process restore) has lost its caller's
        // block, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_reserve_date_bottom_sheet, null)
        dialog.setContentView(view)
        initView(view)
        return dialog
    }

    private fun initView(view: View) {
        val dateRecycler = view.findViewById<RecyclerView>(R.id.date_recycler)!!
        val childRecycler = view.findViewById<RecyclerView>(R.id.child_recycler)!!

        var lastTime = System.currentTimeMillis()
        dateAdapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(baseQuickAdapter: QuickAdapter<*, *>, view: View, position: Int) {
                val now = System.currentTimeMillis()
                // ignore clicks that follow the previous one within 300 ms
                if ((now - lastTime) > 300) {
                    val item = dateAdapter.data[position]
                    // A row whose status is "NO" does nothing, yet lastTime still moves forward,
                    // so the 300 ms gap restarts from that tap.
                    if (item.status != "NO") {
                        // Position 0 is a date that returns straight away with no child. Any later
                        // position only marks that date and swaps in its children, and waits for a
                        // child tap.
                        if (position == 0) {
                            block.invoke(item, null)
                            dismiss()
                        } else {
                            // A full refresh is used so both the previously checked row and the
                            // new one redraw.
                            dateAdapter.checkedPosition = position
                            dateAdapter.notifyDataSetChanged()
                            childAdapter.setList(item.children)
                        }
                    }
                    lastTime = now
                }
            }
        })

        var lastTime2 = System.currentTimeMillis()
        childAdapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(baseQuickAdapter: QuickAdapter<*, *>, view: View, position: Int) {
                val now = System.currentTimeMillis()
                if ((now - lastTime2) > 300) {
                    val child = childAdapter.data[position]
                    if (child.status != "NO") {
                        childAdapter.checkedPosition = position
                        childAdapter.notifyDataSetChanged()
                        // The date sent back is whichever row is checked in dateAdapter, set by
                        // the last date tap or by the restore after loading.
                        block.invoke(dateAdapter.checkedItem, child)
                        dismiss()
                    }
                    lastTime2 = now
                }
            }
        })

        dateRecycler.adapter = dateAdapter
        childRecycler.adapter = childAdapter

        (activity as BaseActivity).launch {
            val date = viewModel.reserveTime()
            if (date.isSuccess()) {
                val data = date.data()
                // A null selectedDate checks row 0. A date not in the list gives indexOf -1, and
                // the check below then skips loading children.
                dateAdapter.checkedPosition = selectedDate?.let { data.indexOf(it) } ?: 0
                dateAdapter.setList(data)
                // Children are restored only for dates past position 0, matching the click rule
                // where position 0 returns without children. For example, a preset at index 2
                // loads data[2].children.
                if (dateAdapter.checkedPosition > 0) {
                    val children = data[dateAdapter.checkedPosition].children
                    // A null child list falls back to position 0.
                    childAdapter.checkedPosition = children?.indexOf(selectedChild) ?: 0
                    childAdapter.setList(data[dateAdapter.checkedPosition].children)
                }
            }
        }
    }
}
