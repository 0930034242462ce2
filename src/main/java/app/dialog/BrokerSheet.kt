package app.dialog

import com.chad.library.adapter.base.BaseQuickAdapter as QuickAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.decoration.LinearSpacingDecoration
import com.prisavex.online.R
import app.reserve.ui.BrokerAdapter
import app.util.dpToPxFloat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisavex.online.data.bean.broker.BrokerBean
import com.chad.library.adapter.base.listener.OnItemClickListener as ItemClickListener

/**
 * Bottom sheet for picking one broker from brokers. Assign block before any row can be clicked,
 * because reading an unassigned lateinit property throws. The defaults give the no-argument
 * constructor that the fragment manager recreates it with.
 */
internal class BrokerSheet(
    var broker: BrokerBean? = null,
    var brokers: List<BrokerBean> = emptyList()
) : BottomSheetDialogFragment() {
    private val adapter by lazy { BrokerAdapter() }
    private val decoration by lazy { LinearSpacingDecoration(15f.dpToPxFloat()) }

    lateinit var block: (BrokerBean?) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTransparentDialogTheme)
        // A sheet the fragment manager recreates (rotation, process restore) has lost its caller's
        // block, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_broker_bottom_sheet, null)
        dialog.setContentView(view)
        initView(view)
        return dialog
    }

    private fun initView(view: View) {
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)!!
        // This starts at setup time, so clicks in the first 300 ms after the sheet opens are also
        // ignored.
        var lastTime = System.currentTimeMillis()
        adapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(baseQuickAdapter: QuickAdapter<*, *>, view: View, position: Int) {
                val now = System.currentTimeMillis()
                // ignore clicks that follow the previous one within 300 ms
                if ((now - lastTime) > 300) {
                    block.invoke(adapter.data[position])
                    dismiss()
                    lastTime = now
                }
            }

        })
        // With no broker this is 0. If broker is not in brokers, indexOf returns -1 and that value
        // is kept.
        adapter.checkedPosition = broker?.let { brokers.indexOf(it) } ?: 0
        adapter.setList(brokers)
        recycler.addItemDecoration(decoration)
        recycler.adapter = adapter
    }
}
