/*
 * Hosts two reservation lists in a ViewPager2 with a tab strip above it. initView builds the pager
 * first and then the tab strip bound to it. Swiping is off, so pages change only through tab
 * clicks or loadData, which picks the page from the launch args. The pager and the tab adapter
 * both take their count from tabTitles, so its order must match the fragment order in
 * createFragment.
 */
package com.prisavex.online.reserve.activity

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ui.base.BaseArgsActivity
import ui.base.RefreshListener
import com.prisavex.online.R
import com.prisavex.online.base.view.tablayout.CustomPagerTitleView
import com.prisavex.online.data.activity.MyReserveArg
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.reserve.databinding.ActivityMyReserveBinding
import reserve.fragment.NewhouseReserverFragment
import reserve.fragment.ResidenceReserveFragment
import app.indicator.bindToViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import app.state.EventTracker
import app.util.dpToPxFloat
import app.util.color
import ui.binding.ViewBindingDelegate

@PageView(page = EventTracker.Page2.MyAppointmentPage)
class MyReverseActivity : BaseArgsActivity<MyReserveArg>(), RefreshListener {


    private val ui by ViewBindingDelegate(ActivityMyReserveBinding::class.java, this)
    private val tabTitles = arrayOf("二手房", "新房")

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this@MyReverseActivity)
        // Adjust mode spreads the tab titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size
            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the line at the fixed lineWidth set below, not at the
                    // width of the title.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    //线距离文字距离
                    yOffset = dpToPxFloat(8f)
                    //线宽
                    lineWidth = dpToPxFloat(15f)
                    //线高
                    lineHeight = dpToPxFloat(0f)
                    //线色
                    setColors(color(R.color.tab_selected))
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Both sizes are 14, so a selected title changes only colour, not size.
                return CustomPagerTitleView(
                    context = context,
                    title = tabTitles[index],
                    normalColor = this@MyReverseActivity.color(R.color.tab_normal),
                    selectedColor = this@MyReverseActivity.color(R.color.tab_selected),
                    normalSize = 14f,
                    selectedSize = 14f
                ) {
                    // Animates to the tapped page; with swiping disabled, this is how the user
                    // moves between the two lists.
                    ui.viewPager2.setCurrentItem(index, true)
                }
            }
        }
        ui.magicIndicator.navigator = commonNavigator
        ui.magicIndicator.bindToViewPager(ui.viewPager2)
    }

    private fun initPager() {
        ui.viewPager2.isUserInputEnabled = false
        ui.viewPager2.adapter = object : FragmentStateAdapter(this@MyReverseActivity) {
            override fun getItemCount(): Int = tabTitles.size
            // Position 0 maps to the first title and any other position to the second, so
            // tabTitles and this branch must stay in the same order.
            override fun createFragment(position: Int): Fragment {
                return if (position == 0) {
                    ResidenceReserveFragment()
                } else {
                    NewhouseReserverFragment()
                }
            }
        }
    }

    override fun initView() {
        initPager()
        initMagicIndicator()
    }

    override fun loadData(isRefresh: Boolean) {
        // Only NEWHOUSE picks the second tab; every other house type, including any new enum
        // value, falls back to the first.
        val index = if (args.houseTypeEnum == HouseTypeEnum.NEWHOUSE) 1 else 0
        // Jumps without animation, and isRefresh is ignored, so every call reselects the tab named
        // in args, whatever the user last picked.
        ui.viewPager2.setCurrentItem(index, false)
    }
}
