/*
 * Shows a two-tab subscription screen: a ViewPager2 with one reminder fragment per tab, under a
 * MagicIndicator tab strip. Both adapters take their count from tabTitles, so there is always one
 * page per tab. initView sets up the pager first, then the indicator, and finally links the
 * indicator to that pager. Swiping is turned off, so the page changes only when a tab is clicked
 * or when loadData jumps to the position carried in the activity's args.
 */
package com.prisavex.online.user.subscription

import android.content.Context
import androidx.core.text.buildSpannedString
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.indicator.bindToViewPager
import app.state.EventTracker
import app.util.appendWithSpans
import app.util.boldSpan
import app.util.colorOf
import app.util.dpToPx
import app.util.dpToPxFloat
import bindings.IndicatorOnlyBinding
import com.prisavex.online.base.view.tablayout.CustomPagerTitleView
import com.prisavex.online.base.view.tablayout.IconPagerIndicator
import com.prisavex.online.data.activity.MySubscriptionArgs
import com.prisavex.online.data.activity.PageView
import ui.binding.ViewBindingDelegate
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import reminder.AuctionReminderFragment
import reminder.NewHouseReminderFragment
import settings.IndicatorStyles
import settings.ThemeColors
import ui.base.BaseArgsActivity
import ui.base.RefreshListener

@PageView(EventTracker.Page2.SubscriptionPage)
class MySubscriptionActivity : BaseArgsActivity<MySubscriptionArgs>(), RefreshListener {

    private val ui by ViewBindingDelegate(IndicatorOnlyBinding::class.java, this)

    /**
     * Index 0 becomes the new-house page and any other index the auction page, so a third title
     * would add a second auction page unless createFragment also changes.
     */
    val tabTitles = arrayOf("新房", "法拍房")

    override fun initView() {
        initViewPager()
        initMagicIndicator()
    }

    private fun initViewPager() {
        // With user input off, only tab clicks and loadData can move the pager.
        ui.viewPager.isUserInputEnabled = false
        ui.viewPager.setAdapter(object : FragmentStateAdapter(this) {

            override fun getItemCount(): Int {
                return tabTitles.count()
            }

            override fun createFragment(position: Int): Fragment {
                // Position 0 gives NewHouseReminderFragment; every other position gives
                // AuctionReminderFragment.
                return if (position == 0) {
                    NewHouseReminderFragment()
                } else {
                    AuctionReminderFragment()
                }
            }
        })
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.count()
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return CustomPagerTitleView(
                    context,
                    buildSpannedString {
                        // Each tab title is built as a spanned string with a bold span over the
                        // whole text.
                        appendWithSpans(tabTitles[index], boldSpan())
                    },
                    normalColor = colorOf(ThemeColors.tabNormalColor),
                    selectedColor = colorOf(ThemeColors.tabSelectedColor),
                    15f,
                    17f,
                    22.dpToPx()
                ) {
                    // Clicking a tab scrolls the pager to that index with a smooth animation.
                    ui.viewPager.setCurrentItem(index, true)
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return IconPagerIndicator(context, IndicatorStyles.ICON).apply {
                    // The indicator icon is offset vertically by 8dp, converted to pixels.
                    mYOffset = 8f.dpToPxFloat()
                }
            }
        }
        ui.indicator.navigator = commonNavigator
        // This runs after the navigator is set, so the binding sees the finished tab strip.
        ui.indicator.bindToViewPager(ui.viewPager)
    }

    override fun loadData(refresh: Boolean) {
        // This jumps without animation. ViewPager2 clamps an out-of-range position into 0..1.
        ui.viewPager.setCurrentItem(args.position, false)
    }
}
