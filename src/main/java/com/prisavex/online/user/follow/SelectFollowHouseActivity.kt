/*
 * Lets the user pick followed house records and hands the picked list back to the caller. Each tab
 * is a SelectFollowHouseFragment for one house type. The set of tabs depends on the broker id's
 * prefix. The activity-scoped RecordViewModel holds the state these controls share. The
 * multi-select button toggles its editMode, which shows or hides the bottom bar. Each selectEvent
 * refreshes the send button and the selected-count title from selectedRecords. Send returns
 * selectedRecords through setResultAndFinish. Both buttons ignore clicks that come within 300 ms
 * of the previous accepted click or of setup.
 */
package com.prisavex.online.user.follow

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.indicator.bindToViewPager
import app.state.EventTracker
import app.util.appendWithSpans
import app.util.colorOf
import app.util.colorResSpan
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.setResultAndFinish
import app.util.withArgs
import bindings.ActivityFollowImBinding
import com.prisavex.im.type.BusinessModule
import com.prisavex.online.base.view.tablayout.CustomPagerTitleView
import com.prisavex.online.base.view.tablayout.IconPagerIndicator
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.activity.SelectFollowHouseArgs
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import record.RecordViewModel
import settings.IndicatorStyles
import settings.ThemeColors
import ui.base.BaseArgsActivity
import ui.binding.ViewBindingDelegate

@PageView(EventTracker.Page2.ChatSelectHousePage)
class SelectFollowHouseActivity : BaseArgsActivity<SelectFollowHouseArgs>() {

    private val ui by ViewBindingDelegate(ActivityFollowImBinding::class.java, this)

    private val viewModel: RecordViewModel by viewModels()

    /**
     * This is lazy, so args are read on first use rather than at construction. For example,
     * brokerId "X-42" gives moduleType "X". An id with no "-" yields the whole string. The T and F
     * modules get two tabs, sale and rent; any other value gets three tabs, adding new houses.
     */
    private val houseTypes: Array<HouseTypeEnum> by lazy {
        // The broker id starts with the business module name
        val moduleType = args.brokerId.substringBefore("-")
        if (moduleType == BusinessModule.T.toString() || moduleType == BusinessModule.F.toString()) {
            arrayOf(HouseTypeEnum.SALE, HouseTypeEnum.RENT)
        } else {
            arrayOf(HouseTypeEnum.SALE, HouseTypeEnum.NEWHOUSE, HouseTypeEnum.RENT)
        }
    }

    private fun initNavigator() {
        val navigator = CommonNavigator(this)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return houseTypes.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = IconPagerIndicator(context, IndicatorStyles.ICON)
                // The icon indicator is shifted by 8 dp.
                indicator.mYOffset = dpToPxFloat(8f)
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CustomPagerTitleView(
                    context,
                    title = houseTypes[index].title,
                    normalColor = this@SelectFollowHouseActivity.colorOf(ThemeColors.tabSelectedColor),
                    selectedColor = this@SelectFollowHouseActivity.colorOf(ThemeColors.tabSelectedColor),
                    normalSize = 14f,
                    selectedSize = 18f,
                    dividerWidth = dpToPx(22),
                    insetStart = dpToPx(15)
                ) {
                    ui.viewPager2.setCurrentItem(index, true)
                }
                return titleView
            }
        }
        ui.magicIndicator.navigator = navigator
        ui.magicIndicator.bindToViewPager(ui.viewPager2)
    }

    private fun initPager() {
        ui.viewPager2.isUserInputEnabled = false
        ui.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return houseTypes.size
            }

            override fun createFragment(position: Int): Fragment {
                // Each page receives its house type as its argument.
                return SelectFollowHouseFragment().withArgs(houseTypes[position])
            }
        }
    }

    override fun initView() {
        initPager()
        initNavigator()
        // Clicks within 300 ms of the previous one are ignored
        var multiSelectTime = System.currentTimeMillis()
        ui.multiSelect.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - multiSelectTime > 300) {
                it.isSelected = !it.isSelected
                if (!it.isSelected) {
                    // Leaving multi-select clears the selection. Pushing null through selectEvent
                    // then makes the observer in bindEvents recount to zero and disable send.
                    viewModel.selectedRecords.clear()
                    viewModel.selectEvent.update(null)
                }
                // editMode drives the button label and the bottom bar's visibility through the
                // observer in bindEvents.
                viewModel.editMode.setIfChanged(it.isSelected)
                multiSelectTime = now
            }
        }
        // Send has its own timer, so its throttle does not depend on multi-select clicks.
        var sendTime = System.currentTimeMillis()
        ui.send.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - sendTime > 300) {
                // The caller receives the view model's selectedRecords list as the result, and the
                // activity closes.
                setResultAndFinish(viewModel.selectedRecords)
                sendTime = now
            }
        }
    }

    override fun loadData(refresh: Boolean) {
        // Opens on the tab for the caller's house type, using its position within houseTypes.
        ui.viewPager2.setCurrentItem(houseTypes.indexOf(args.houseTypeEnum), false)
    }

    @SuppressLint("SetTextI18n")
    override fun bindEvents() {
        super.bindEvents()
        viewModel.selectEvent.observe(this) {
            // Send stays disabled while nothing is selected.
            ui.send.isEnabled = viewModel.selectedRecords.isNotEmpty()
            // The title shows the selected count in the highlight colour, followed by "/5".
            ui.titleView.text = SpannableStringBuilder("已选（").appendWithSpans(
                viewModel.selectedRecords.size.toString(),
                colorResSpan(ThemeColors.highlight)
            ).append("/5）")
        }
        viewModel.editMode.observe(this) {
            // A null editMode is treated as off: the button shows the multi-select label and the
            // bottom bar is hidden.
            ui.multiSelect.text = if (it == true) "取消" else "多选"
            ui.bottomBar.visibility = if (it == true) View.VISIBLE else View.GONE
        }
    }
}
