/*
 * Shows two reminder tabs whose pages are AuctionSubFragment instances, one filtered by
 * UPCOMING_AUCTION and one by IN_AUCTION. A tab strip drives a ViewPager2 that ignores swipes.
 * initView sets up the pager adapter first, then the navigator, whose title clicks and binding
 * both act on ui.viewPager2, and loadData resets to the first tab.
 */
package reminder

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.indicator.bindToViewPager
import app.util.colorOf
import bindings.FragmentAuctionSubFirstBinding
import com.prisavex.online.base.view.tablayout.CustomPagerIndicator
import com.prisavex.online.base.view.tablayout.CustomPagerTitleView
import ui.binding.ViewBindingDelegate
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import residence.list.AuctionSubFragment
import app.res.ids.LayoutIds
import settings.ThemeColors
import ui.base.BaseFragment
import ui.base.RefreshListener

class AuctionReminderFragment: BaseFragment(LayoutIds.fragment_auction_sub_first), RefreshListener {
    private val ui by ViewBindingDelegate(FragmentAuctionSubFirstBinding::class.java, this)

    /**
     * The array size sets both the tab count and the page count, so adding a title also needs a
     * matching branch in createFragment.
     */
    private val tabTitles = arrayOf(
        "开拍提醒",
        "结束提醒"
    )

    fun initNavigator() {
        val navigator = CommonNavigator(activity)
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size

            override fun getIndicator(context: Context): IPagerIndicator = CustomPagerIndicator(context).apply {
                // A zero line height hides the indicator line, leaving the title colours to mark
                // the selected tab.
                lineHeight = 0f
            }


            // Selected and normal sizes are both 14, so selection changes only the colour; a click
            // scrolls the pager smoothly to that index, since swiping is disabled.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView =
                CustomPagerTitleView(
                    context,
                    tabTitles[index],
                    selectedColor = colorOf(this@AuctionReminderFragment, ThemeColors.tabSelectedColor),
                    normalColor = colorOf(this@AuctionReminderFragment, ThemeColors.tabNormalColor),
                    selectedSize = 14f,
                    normalSize = 14f,
                    click = { ui.viewPager2.setCurrentItem(index, true) })
        }

        ui.magicIndicator.navigator = navigator
        ui.magicIndicator.bindToViewPager(ui.viewPager2)
    }

    private fun initViewPager() {
        // With swiping off, pages change only through tab clicks or loadData.
        ui.viewPager2.isUserInputEnabled = false
        ui.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabTitles.size

            // Position 0 gets UPCOMING_AUCTION and every other position gets IN_AUCTION; with two
            // titles, tab 1 maps to IN_AUCTION.
            override fun createFragment(position: Int): Fragment = if(position == 0){
                AuctionSubFragment("UPCOMING_AUCTION")
            }else {
                AuctionSubFragment("IN_AUCTION")
            }
        }
    }

    override fun initView() {
        initViewPager()
        initNavigator()
    }

    override fun loadData(refresh: Boolean) {
        // Every load, whether refresh is true or false, jumps back to the first tab without
        // animation.
        ui.viewPager2.setCurrentItem(0,false)
    }
}
