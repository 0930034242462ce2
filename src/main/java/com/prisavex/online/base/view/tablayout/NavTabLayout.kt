/*
 * Keeps a MagicIndicator tab strip in step with sections inside a NestedScrollView. setupTabs
 * stores the section views and emits on layoutChangeFlow, as do layout changes of the scroll view
 * once tabs exist; the collector started in init waits 100 ms, then updateTabPositions records
 * each shown section's top and bottom in navTabs and rebuilds the titles. Scrolling selects the
 * section under the reserved offset, while tapping a title scrolls to that section and sets
 * selectTab so the scroll listener does not reselect along the way. init must run before any title
 * is tapped, because the click handler uses nestedScrollView.
 */
package com.prisavex.online.base.view.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import app.util.createSharedFlow
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.resolveColor
import com.prisavex.online.base.BaseView
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import ui.base.ColorRes
import ui.base.PlaceholderRes

open class NavTabLayout(context: Context, attrs: AttributeSet) : BaseView(context, attrs) {

    lateinit var nestedScrollView: NestedScrollView
    lateinit var navTab: MagicIndicator
    val mFragmentContainerHelper = FragmentContainerHelper()

    /**
     * 偏移量，预留给其他View的高度
     * 设置了 offsetView 时，刷新 Tab 位置时会把它的高度更新给 offset
     */
    var offset = 0
    /**
     * Each emission leads to one position refresh 100 ms later in the collector launched by init.
     */
    val layoutChangeFlow: MutableSharedFlow<Byte> = createSharedFlow(1)
    /**
     * Title, top and bottom in pixels of each visible section, in tabs order; a tab's index here
     * is its index in the navigator.
     */
    val navTabs = ArrayList<Triple<String, Int, Int>>()
    /**
     * True from a title tap until 300 ms later, muting the scroll listener.
     */
    var selectTab = false
    var tabs: Array<out Pair<String, View>> = arrayOf()
    var offsetView: View? = null

    open fun createIndicator(): IPagerIndicator = IconPagerIndicator(context, PlaceholderRes.indicatorIcon).apply {
        mYOffset = dpToPxFloat(8F)
    }

    open fun createTitleView(title: String, onClick: () -> Unit): IPagerTitleView = CustomPagerTitleView(
        context = context,
        title = title,
        normalColor = resolveColor(ColorRes.normalText),
        selectedColor = resolveColor(ColorRes.selectedText),
        normalSize = 15F,
        selectedSize = 15F,
        dividerWidth = dpToPx(24),
        insetStart = dpToPx(20),
        click = onClick
    )

    fun init(nestedScrollView: NestedScrollView) {
        this.nestedScrollView = nestedScrollView
        nestedScrollView.viewTreeObserver.apply {
            addOnScrollChangedListener {
                // 点击 Tab 触发的滚动不反向同步选中状态
                if (selectTab) {
                    return@addOnScrollChangedListener
                }
                // Example: bottoms 400, 900, 1500, offset 100, scrollY 500 gives 600, so the first
                // bottom not above it is 900 and index 1 is selected; past the last bottom the
                // result is -1 and the selection stays.
                val index = navTabs.indexOfFirst {
                    it.third >= nestedScrollView.scrollY + offset
                }
                if (index != -1) {
                    mFragmentContainerHelper.handlePageSelected(index)
                }
            }
        }
        // Nothing to measure until setupTabs has supplied views.
        nestedScrollView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (tabs.isEmpty()) {
                return@addOnLayoutChangeListener
            }
            layoutChangeFlow.tryEmit(0)
        }
        lifecycleScope.launch {
            layoutChangeFlow.collect {
                // Lets the layout settle before top and bottom are read.
                delay(100)
                updateTabPositions()
            }
        }
    }

    private fun initNavTab() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = navTabs.size
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val navItem = navTabs[index]
                return createTitleView(navItem.first) {
                    selectTab = true
                    // Puts the section's top just below the reserved area, e.g. top 900 and offset
                    // 100 give scrollY 800.
                    nestedScrollView.smoothScrollTo(0, navItem.second - offset)
                    mFragmentContainerHelper.handlePageSelected(index)
                    lifecycleScope.launch {
                        // Covers the smooth scroll so its intermediate positions do not move the
                        // selection.
                        delay(300)
                        selectTab = false
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return createIndicator()
            }
        }
        navTab.navigator = commonNavigator
    }

    /**
     * 需要监听的布局
     *
     * @param offset 预留给其他View的高度
     */
    fun setupTabs(offset: Int, vararg tabs: Pair<String, View>) {
        this.offset = offset
        this.tabs = tabs
        layoutChangeFlow.tryEmit(0)
    }

    fun updateTabPositions() {
        // A set offsetView's current height replaces the offset given to setupTabs.
        offsetView?.apply { offset = height }
        navTabs.clear()
        tabs.forEach {
            // Hidden or collapsed sections get no tab.
            if (it.second.visibility == View.VISIBLE && it.second.height > 1) {
                navTabs.add(Triple(it.first, it.second.top, it.second.bottom))
            }
        }
        // Makes the adapter rebuild titles from the new navTabs.
        navTab.navigator.notifyDataSetChanged()
    }

    override fun initView() {
        navTab = MagicIndicator(context)
        addView(navTab)
        // Attached before the navigator is set so handlePageSelected drives this strip.
        mFragmentContainerHelper.attachMagicIndicator(navTab)
        initNavTab()
    }

    override fun loadData(forceReload: Boolean) {

    }

}
