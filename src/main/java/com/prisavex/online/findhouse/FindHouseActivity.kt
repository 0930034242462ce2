/*
 * Shows a tabbed screen whose title opens a city picker, and writes the chosen city into view
 * model state that the title then displays. One array of every FindHouseEnum value drives both the
 * ViewPager2 adapter, which makes one result fragment per value, and the indicator navigator, so
 * tab and page indexes match. initView builds the pager before the indicator, so the indicator is
 * bound to a pager that already has its adapter. Title text follows viewModel.cityState:
 * bindEvents observes it, and loadData reads its current value.
 */
package com.prisavex.online.findhouse

import android.content.Context
import android.graphics.Color
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.prisavex.online.base.view.tablayout.CustomPagerIndicator
import com.prisavex.online.base.view.tablayout.CustomPagerTitleView
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.activity.SelectCityPage
import com.prisavex.online.data.bean.kenum.FindHouseEnum
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.bean.main.OpenCityBean
import app.appbar.offsetLiveData
import app.databinding.IndicatorPageBinding
import ui.base.ColorRes
import app.findhouse.FindHouseViewModel
import app.indicator.bindToViewPager
import app.state.EventTracker
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.resolve
import app.util.resolveColor
import app.util.setStatusBarStyle
import app.util.withAlpha
import app.util.withArgs
import navigation.Navigator
import navigation.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import ui.base.BaseActivity
import ui.binding.ViewBindingDelegate

@PageView(page = EventTracker.Page2.FindHousePage)
class FindHouseActivity : BaseActivity() {

    private val ui: IndicatorPageBinding by ViewBindingDelegate(IndicatorPageBinding::class.java, this)

    private val viewModel: FindHouseViewModel by viewModels()

    /**
     * Array order sets page order, and both adapters use these indexes.
     */
    private val tabs = FindHouseEnum.values()

    override fun applyStatusBar() {
        setStatusBarStyle(true, true)
    }

    override fun initView() {
        // ignore repeated clicks within 300 ms
        var lastClick = System.currentTimeMillis()
        ui.title.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClick > 300) {
                // A null picker result leaves state, tabs and page unchanged.
                Navigator.navigate(SelectCityPage::class, false).launch { it: OpenCityBean.City.Item? ->
                    it?.also {
                        // The title shows the second element, the item's desc.
                        viewModel.cityState.setIfChanged(Pair(it.name, it.desc))
                        // Tabs are hidden when the chosen item has openNewHouse set.
                        ui.indicator.isVisible = !it.openNewHouse
                        if (it.openNewHouse) {
                            // With the tabs hidden, the user cannot change pages, so the pager
                            // returns to the first page without animation.
                            ui.viewPager.setCurrentItem(0, false)
                        } else {
                            // Redraws the tab views now that the indicator is visible again.
                            ui.indicator.navigator.notifyDataSetChanged()
                        }
                    }
                }
                // Updated only on accepted taps, so the 300 ms window runs from the last accepted
                // tap.
                lastClick = currentTimeMillis
            }
        }
        // Sets the first visibility from the resolved CityEntity before any picker result.
        ui.indicator.isVisible = !resolve(CityEntity::class, null).openNewHouseOnly
        setupViewPager()
        setupMagicIndicator()
    }

    private fun setupMagicIndicator() {
        val navigator = CommonNavigator(this)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = CustomPagerIndicator(context)
                indicator.setLineWidth(dpToPxFloat(22f))
                indicator.lineHeight = dpToPxFloat(3f)
                indicator.roundRadius = dpToPxFloat(0f)
                return indicator
            }

            // Clicking a tab logs the enum's name and scrolls to that page with animation.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return CustomPagerTitleView(
                    context, tabs[index].title,
                    resolveColor(ColorRes.selected),
                    resolveColor(ColorRes.selected),
                    15f,
                    16f,
                    dpToPx(25),
                    dpToPx(22)
                ) {
                    EventTracker.FindHouseTracker.trackCustomFindHouseClick(tabs[index].name)
                    ui.viewPager.setCurrentItem(index, true)
                }
            }
        }
        ui.indicator.navigator = navigator
        ui.indicator.bindToViewPager(ui.viewPager)
    }

    private fun setupViewPager() {
        // With swiping off, pages change only through tab clicks or code.
        ui.viewPager.isUserInputEnabled = false
        ui.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return tabs.size
            }

            override fun createFragment(position: Int): Fragment {
                // Each fragment receives its enum value as an argument.
                return FindHouseResultFragment().withArgs(tabs[position])
            }
        }
    }


    override fun loadData(isRefresh: Boolean) {
        // A null cityState sets the title text to null.
        ui.title.text = viewModel.cityState.value?.second
    }

    override fun bindEvents() {
        super.bindEvents()
        // The title bar's alpha follows the app bar offset over a 50 dp range that begins at 50
        // dp.
        ui.appBar.offsetLiveData(
            startOffset = dpToPx(50),
            maxScrollOffset = dpToPx(50)
        ).observe(this) {
            ui.titleBar.titleColor = Color.BLACK.withAlpha(it)
        }
        viewModel.cityState.observe(this) {
            ui.title.text = it?.second
        }
    }

}
