/*
 * Shows a four-column grid of city names taken from the history list of the stored
 * SelectCityRecordEntity, and hides itself unless that history holds at least two entries. The
 * list is filled only by updateHistoryVisibility, since loadData does nothing. A tap reads the
 * name at that position, asks the activity-scoped SelectCityViewModel to match it, and then either
 * selects the matched city with the guide callback or shows a toast.
 */
package com.prisavex.online.main.city

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import ui.binding.ViewBindingDelegate
import app.city.SelectCityViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.base.BaseView
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.entity.SelectCityRecordEntity
import com.prisavex.online.R
import com.prisavex.online.main.databinding.ViewCityHotBinding
import app.util.resolveGlobal
import app.util.showAppToast

class HotCityView(private val showRentClubGuide: (OpenCityBean.City.Item) -> Unit, context: Context, attrs: AttributeSet?) : BaseView(context, attrs),
    OnItemClickListener {
    private val ui by ViewBindingDelegate(ViewCityHotBinding::class.java, LayoutInflater.from(getContext()))

    /**
     * Scoped to the activity's viewModelStore, so every view in the same activity that builds it
     * this way gets one shared instance.
     */
    private val viewModel: SelectCityViewModel by ViewModelLazy(
        SelectCityViewModel::class,
        { activity.viewModelStore },
        { defaultViewModelProviderFactory }
    )

    private val hotCityItemAdapter by lazy {
        HotCityAdapter()
    }

    fun updateHistoryVisibility() {
        val entity = resolveGlobal(SelectCityRecordEntity::class, null)
        // Examples: a null record hides the view, and so does a history of one name; a history of
        // three names shows the view and sets three grid cells.
        if (entity == null || entity.history.size < 2) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            hotCityItemAdapter.setList(entity.history)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the list passed to setList above, so taps map straight to history
        // names.
        val city = hotCityItemAdapter.data[position]
        val bean = viewModel.findCity(city)
        if (bean != null) {
            viewModel.selectCity(bean, showRentClubGuide)
        } else {
            // No matching city: the toast includes the tapped name.
            showAppToast("您所在的城市${city}尚未开通业务")
        }
    }

    override fun initView() {
        ui.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = hotCityItemAdapter
        }
        // The view itself is the listener, so taps are routed to onItemClick.
        hotCityItemAdapter.setOnItemClickListener(this)
    }

    override fun loadData(refresh: Boolean) {

    }

    class HotCityAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_hot_city) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Each history string is written into the tv_city text of item_hot_city.
            holder.setText(R.id.tv_city, item)
        }
    }
}
