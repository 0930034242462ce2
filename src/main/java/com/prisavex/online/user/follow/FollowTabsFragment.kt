/*
 * Shows the user's followed records as tabs, one per house type. The houseTypes list drives the
 * ViewPager2 page count, the indicator's title count and each page's content, so a tab title and
 * its page share one index. The office tab gets an OfficeRecordFragment, and every other type gets
 * a NormeViaFragment. Both kinds are tagged with RecordType.Follow. Swiping is disabled, so pages
 * change only through title taps or code. When the current city allows new houses only, the pager
 * jumps to the new-house page on load and again whenever SessionStore's city changes.
 */
package com.prisavex.online.user.follow

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.indicator.bindToViewPager
import app.state.SessionStore
import app.util.appendWithSpans
import app.util.boldSpan
import app.util.colorOf
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.resolve
import app.util.withArgs
import bindings.FragmentFollowBinding
import com.prisavex.online.base.view.tablayout.CustomPagerTitleView
import com.prisavex.online.base.view.tablayout.IconPagerIndicator
import com.prisavex.online.data.activity.FollowFragment
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.entity.CityEntity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import normevia.NormeViaFragment
import normevia.OfficeRecordFragment
import normevia.RecordItem
import normevia.RecordParams
import normevia.RecordType
import settings.IndicatorStyles
import settings.Layouts
import settings.ThemeColors
import ui.binding.ViewBindingDelegate

class FollowTabsFragment : FollowFragment(Layouts.FOLLOW_TABS) {

    /**
     * The binding comes from a delegate bound to this fragment and its FragmentFollowBinding
     * class.
     */
    private val ui by ViewBindingDelegate(FragmentFollowBinding::class.java, this)

    /**
     * List order sets both tab order and page positions. Both adapters read its size and items by
     * index, so an edit here changes both together.
     */
    private var houseTypes = arrayListOf(
        HouseTypeEnum.SALE,
        HouseTypeEnum.NEWHOUSE,
        HouseTypeEnum.RENT,
        HouseTypeEnum.OFFICE,
        HouseTypeEnum.AUCTION,
        HouseTypeEnum.GARDEN,
        HouseTypeEnum.GARDEN_MANUAL,
    )

    @SuppressLint("NotifyDataSetChanged")
    override fun initEvent() {
        super.initEvent()
        // This is tied to the view's lifecycle owner rather than the fragment. A null city is
        // treated like one without the new-house-only flag.
        SessionStore.city.observe(viewLifecycleOwner) {
            if (it?.openNewHouseOnly == true) {
                // The target page is the enum's ordinal, not the item's position in houseTypes.
                // Passing false skips the scroll animation.
                ui.viewPager2.setCurrentItem(HouseTypeEnum.NEWHOUSE.ordinal, false)
            }
        }
    }

    override fun initView() {
        initPager()
        initIndicator()
    }

    private fun initIndicator() {
        val navigator = CommonNavigator(context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return houseTypes.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = IconPagerIndicator(context, IndicatorStyles.ICON)
                // The icon indicator is shifted by 6 dp.
                indicator.mYOffset = dpToPxFloat(6f)
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // The whole title is bold through a span, then frozen into a SpannedString for the
                // title view.
                val builder = SpannableStringBuilder()
                builder.appendWithSpans(houseTypes[index].title, boldSpan())
                return CustomPagerTitleView(
                    context,
                    title = SpannedString(builder),
                    normalColor = colorOf(this@FollowTabsFragment, ThemeColors.tabNormalColor),
                    selectedColor = colorOf(this@FollowTabsFragment, ThemeColors.tabSelectedColor),
                    normalSize = 14f,
                    selectedSize = 16f,
                    dividerWidth = dpToPx(22),
                    insetStart = dpToPx(15)
                ) {
                    // Tapping a title is the user's only way to change pages, because swiping is
                    // turned off in initPager.
                    ui.viewPager2.setCurrentItem(index, true)
                }
            }
        }
        ui.magicIndicator.navigator = navigator
        ui.magicIndicator.bindToViewPager(ui.viewPager2)
    }

    private fun initPager() {
        // This turns off swiping between pages.
        ui.viewPager2.isUserInputEnabled = false
        ui.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return houseTypes.size
            }

            override fun createFragment(position: Int): Fragment {
                val hte = houseTypes[position]
                // Office records get their own fragment with RecordParams that carry no house
                // type. Every other type passes its enum inside a RecordItem.
                return if (hte == HouseTypeEnum.OFFICE) {
                    OfficeRecordFragment().withArgs(RecordParams(RecordType.Follow))
                } else {
                    NormeViaFragment().withArgs(RecordItem(RecordType.Follow, hte))
                }
            }
        }
    }

    override fun loadData(refresh: Boolean) {
        // Here the city is looked up directly at load time. Later city changes are handled by the
        // SessionStore observer in initEvent.
        val city = resolve(CityEntity::class, null)
        if (city.openNewHouseOnly) {
            ui.viewPager2.setCurrentItem(HouseTypeEnum.NEWHOUSE.ordinal, false)
        }
    }
}
