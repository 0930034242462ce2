/*
 * Shows the user's browsing history as one page per house type, with a tab strip over a ViewPager2
 * whose swiping is turned off, so pages change only through tab clicks or code. Both the tab
 * adapter and the page adapter read tabEnums, so its order fixes each tab's title and fragment.
 * initView builds the pager before the tab strip, which then binds to it. The city setting can
 * force the new-house tab, both on load and whenever SessionStore.city changes. The clear-all
 * button acts on whichever page is showing, and it is visible only while logged in.
 */
package com.prisavex.online.user.history

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.indicator.bindToViewPager
import app.state.EventTracker
import app.state.SessionStore
import app.util.appendWithSpans
import app.util.boldSpan
import app.util.colorOf
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.resolve
import app.util.latestTrigger
import app.util.withArgs
import ui.binding.ViewBindingDelegate
import com.prisavex.online.base.view.tablayout.CustomPagerTitleView
import com.prisavex.online.base.view.tablayout.IconPagerIndicator
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.user.databinding.ActivityHistoryBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import normevia.NormeViaFragment
import normevia.OfficeRecordFragment
import normevia.RecordItem
import normevia.RecordParams
import normevia.RecordType
import record.RecordViewModel
import settings.ThemeColors
import settings.IndicatorStyles
import ui.base.BaseActivity

@PageView(EventTracker.Page2.FootprintPage)
class HistoryActivity : BaseActivity() {

    private val ui by ViewBindingDelegate(ActivityHistoryBinding::class.java, this)

    private val viewModel by viewModels<RecordViewModel>()

    /**
     * Tab index and pager position are the same number: both adapters and the clear-all handler
     * look this list up by position, so position 1 is NEWHOUSE and position 3 is OFFICE.
     */
    private var tabEnums = arrayListOf(
        HouseTypeEnum.SALE,
        HouseTypeEnum.NEWHOUSE,
        HouseTypeEnum.RENT,
        HouseTypeEnum.OFFICE,
        HouseTypeEnum.AUCTION,
        HouseTypeEnum.GARDEN,
    )

    private fun initTabLayout() {
        val navigator = CommonNavigator(this)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabEnums.size
            }

            // Each title is copied into an immutable bold span and grows from 14 to 16 sp when
            // selected. Clicking it animates the pager to the same index, since the user cannot
            // swipe there.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val title = SpannableStringBuilder().run {
                    appendWithSpans(tabEnums[index].title, boldSpan())
                    SpannedString(this)
                }
                return CustomPagerTitleView(
                    context = context,
                    title = title,
                    normalColor = colorOf(ThemeColors.tabNormalColor),
                    selectedColor = colorOf(ThemeColors.tabSelectedColor),
                    normalSize = 14f,
                    selectedSize = 16f,
                    dividerWidth = dpToPx(22),
                    insetStart = dpToPx(15),
                    click = { ui.viewPager2.setCurrentItem(index, true) })
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return IconPagerIndicator(context, IndicatorStyles.ICON).apply {
                    mYOffset = dpToPxFloat(6f)
                }
            }
        }
        // The navigator is attached first and then bound to the pager, whose adapter initViewPager
        // has already set, so tab selection follows page changes.
        ui.magicIndicator.setNavigator(navigator)
        ui.magicIndicator.bindToViewPager(ui.viewPager2)
    }

    private fun initViewPager() {
        ui.viewPager2.isUserInputEnabled = false
        ui.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                val hte = tabEnums[position]
                return when (hte) {
                    // Office records use their own fragment, which takes RecordParams. Every other
                    // type shares NormeViaFragment, with the house type passed in RecordItem.
                    HouseTypeEnum.OFFICE -> OfficeRecordFragment().withArgs(
                        RecordParams(RecordType.History)
                    )
                    else -> NormeViaFragment().withArgs(
                        RecordItem(
                            recordType = RecordType.History,
                            houseType = hte,
                        )
                    )
                }
            }

            override fun getItemCount(): Int {
                return tabEnums.size
            }
        }
    }

    override fun initView() {
        initViewPager()
        initTabLayout()
    }

    override fun loadData(refresh: Boolean) {
        // Jumps without animation to the page at NEWHOUSE's ordinal, which lands on the new-house
        // tab only while enum ordinals match the positions in tabEnums.
        if (resolve<CityEntity>().openNewHouseOnly) {
            ui.viewPager2.setCurrentItem(HouseTypeEnum.NEWHOUSE.ordinal, false)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun bindEvents() {
        super.bindEvents()
        // Repeats the same jump whenever the city changes. A null city, or one not limited to new
        // houses, leaves the current page as it is.
        SessionStore.city.observe(this) {
            if (it?.openNewHouseOnly == true) {
                ui.viewPager2.setCurrentItem(HouseTypeEnum.NEWHOUSE.ordinal, false)
            }
        }

        ui.clearAll.setOnClickListener(
            latestTrigger {
                // Clears history only for the house type of the page now shown; for example,
                // currentItem 2 passes RENT.
                viewModel.doClearAll(tabEnums[ui.viewPager2.currentItem])
            }
        )

        viewModel.loginState.observe(this) {
            // INVISIBLE rather than GONE keeps the button's space in the layout while logged out.
            ui.clearAll.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
    }
}
