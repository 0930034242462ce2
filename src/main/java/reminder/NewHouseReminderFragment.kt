/*
 * Shows one tab and one page per ReminderType constant: the first page is MyDiscountFragment and
 * each later page is a MySubscriptionFragment for its constant. A tab strip with a hidden
 * indicator line drives a ViewPager2 that ignores swipes, and loadData returns to the first page.
 */
package reminder

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.indicator.bindToViewPager
import app.util.dpToPx
import app.util.colorOf
import app.newhouse.subscribe.MySubscriptionFragment
import bindings.FragmentNewhouseSubFirstBinding
import com.prisavex.online.base.view.tablayout.CustomPagerIndicator
import com.prisavex.online.base.view.tablayout.CustomPagerTitleView
import ui.binding.ViewBindingDelegate
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import app.res.ids.LayoutIds
import settings.ThemeColors
import subscription.MyDiscountFragment
import ui.base.BaseFragment
import ui.base.RefreshListener

class NewHouseReminderFragment : BaseFragment(LayoutIds.fragment_newhouse_sub_first), RefreshListener {
    private val ui by ViewBindingDelegate(FragmentNewhouseSubFirstBinding::class.java, this)

    fun initNavigator(){
        val navigator = CommonNavigator(activity)
        navigator.adapter = object : CommonNavigatorAdapter() {
            // Counts come from ReminderType.values(), so tabs and pages stay in step with the
            // enum, and reordering constants changes which page gets which type.
            override fun getCount(): Int  = ReminderType.values().size

            override fun getIndicator(context: Context): IPagerIndicator = CustomPagerIndicator(context).apply { lineHeight = 0f }

            // Titles come from each constant's title with a 24 dp divider width, and a click moves
            // the pager smoothly to that index.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView = CustomPagerTitleView(context,
                ReminderType.values()[index].title,
                selectedColor = colorOf(this@NewHouseReminderFragment, ThemeColors.tabSelectedColor),
                normalColor = colorOf(this@NewHouseReminderFragment, ThemeColors.tabNormalColor),
                selectedSize = 14f,
                normalSize = 14f,
                dividerWidth = dpToPx(24),
                click = { ui.viewPager2.setCurrentItem(index, true) }
            )

        }

        ui.magicIndicator.navigator = navigator
        ui.magicIndicator.bindToViewPager(ui.viewPager2)
    }

    private fun initViewPager(){

        ui.viewPager2.isUserInputEnabled = false
        ui.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = ReminderType.values().size

            // Position 0 is chosen by index, not by type, so Discount must stay first for
            // MyDiscountFragment to sit under its title.
            override fun createFragment(position: Int): Fragment = if(position == 0){
                MyDiscountFragment()
            }else{
                // Positions 1 to 4 pass the constant at that index; for example, position 2 passes
                // OpenTip.
                MySubscriptionFragment(ReminderType.values()[position])
            }
        }
    }

    override fun initView() {
        initViewPager()
        initNavigator()
    }

    override fun loadData(refresh: Boolean) {
        ui.viewPager2.setCurrentItem(0,false)
    }
}
