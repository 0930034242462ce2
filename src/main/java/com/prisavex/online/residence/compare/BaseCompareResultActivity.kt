/*
 * Loads a comparison of several houses and lays it out as side-by-side columns. loadData asks the
 * new-house or old-house repository, chosen by args.houseTypeEnum, for the ids in args, stores the
 * answer in compareResult and calls refresh. refresh rebuilds everything: bindHeaders puts one
 * card per compared item in footerLayout, and bindTables puts one section per table in
 * headerLayout, with rows built by bindFieldInfos and cells by bindFieldValues. Rows whose values
 * are all equal go into hideableViews so the toggle switch can hide them. Deleting a card removes
 * that column from the data and calls refresh again, and the share button captures contentView and
 * sends it to WeChat.
 */
package com.prisavex.online.residence.compare

import androidx.core.text.parseAsHtml
import androidx.lifecycle.lifecycleScope
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import app.analytics.compareShareData
import navigation.Navigator
import app.state.SessionStore
import ui.base.ColorRes
import ui.base.PlaceholderRes
import coil.load
import com.google.android.flexbox.FlexboxLayout
import com.prisavex.online.base.view.shape.SuperButton
import com.prisavex.online.data.activity.CompareResultArgs
import com.prisavex.online.data.activity.GardenDetailArgs
import com.prisavex.online.data.activity.GardenDetailPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.residence.CompareResultBean
import com.prisavex.online.data.bean.residence.fmtListPrice
import com.prisavex.online.residence.databinding.ActivityHouseCompareBinding
import app.databinding2.CardBinding
import app.databinding2.HintBinding
import app.databinding2.SectionBinding
import app.databinding2.TagPanelBinding
import app.databinding2.TipBinding
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.coroutines.launch
import repository.NewHouseRepo
import repository.ResidenceRepo
import ui.binding.ViewBindingDelegate
import org.koin.android.ext.android.inject
import app.util.resolveColor
import app.util.applyImageSize
import app.util.captureView
import app.util.dpToPx
import app.util.orDefaultSpannable
import ui.base.BaseArgsActivity

/**
 * 详情对比页
 * 列表头信息、表格头部信息、表格中的每个字段的信息
 *
 */
open class BaseCompareResultActivity : BaseArgsActivity<CompareResultArgs>() {
    private val ui by ViewBindingDelegate(ActivityHouseCompareBinding::class.java, this)

    /**
     * 旧房源仓库
     */
    private val oldHouseRepo by inject<ResidenceRepo>()

    /**
     * 新房源仓库
     */
    private val newHouseRepo by inject<NewHouseRepo>()


    /**
     * 表格键值对
     */
    private val tabPairs = arrayListOf<Pair<String, View>>()


    /**
     * 隐藏视图数组
     */
    private val hideableViews = arrayListOf<View>()

    /**
     * 详情数据
     */
    private var compareResult: CompareResultBean? = null


    /**
     * 楼盘标签
     */
    private fun createLabelButton(propertyType: String): View {
        // The label is 13dp tall with wrap-content width and 3dp side padding, using FlexboxLayout
        // layout params.
        return SuperButton(this).apply {
            text = propertyType
            textSize = 10f
            setPadding(dpToPx(3), 0, dpToPx(3), 0)
            setTextColor(resolveColor(ColorRes.labelText))
            setCornerRadius(2F)
            setStrokeColor(resolveColor(ColorRes.labelStroke))
            apply()
            layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPx(13)
            )
        }
    }


    /**
     * 绑定头部信息
     */
    private fun bindHeaders(list: List<CompareResultBean.HeaderInfo>?) {
        // The footer is cleared first because refresh rebuilds it from scratch; without this,
        // every delete would append a second set of cards.
        ui.footerLayout.removeAllViews()
        list?.forEachIndexed { index, headerInfo ->
            val onDelete = fun(_: View) {
                args.ids.removeAt(index)
                this.compareResult?.headerInfo?.removeAt(index)
                this.compareResult?.tableInfo?.forEach { tableInfo ->
                    tableInfo.fieldInfos?.forEach { fieldInfo ->
                        fieldInfo.fieldValues?.removeAt(index)
                    }
                }
                refresh()
            }
            val view: View
            // New houses get a panel with sale status and tag labels; every other type gets a
            // plain card with picture, title and price.
            if (args.houseTypeEnum == HouseTypeEnum.NEWHOUSE) {
                val itemBinding = TagPanelBinding.inflate(layoutInflater)
                itemBinding.ivIcon.load(headerInfo.picUrl)
                itemBinding.tvTitle.text = headerInfo.title
                itemBinding.tvTip.text =
                    headerInfo.fmtListPrice(args.houseTypeEnum).orDefaultSpannable("暂无价格")
                itemBinding.sbtn.text = headerInfo.saleStatusDesc
                // Only the exact status "在售" gets the on-sale stroke color; any other text,
                // including null, gets the off-sale color.
                val actionColor = if (headerInfo.saleStatusDesc == "在售") {
                    ColorRes.onSaleStroke
                } else {
                    ColorRes.offSaleStroke
                }
                itemBinding.sbtn.setStrokeColor(resolveColor(actionColor))
                itemBinding.sbtn.apply()
                headerInfo.labels?.forEach {
                    itemBinding.fb.addView(createLabelButton(it))
                }
                // The delete control is hidden when there are zero or one items, so the last
                // column cannot be removed.
                itemBinding.vDivide.visibility =
                    if (list.size <= 1) View.GONE else View.VISIBLE
                // 防止重复点击
                var lastClickTime = System.currentTimeMillis()
                itemBinding.vDivide.setOnClickListener {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime > 300) {
                        onDelete(it)
                        lastClickTime = currentTime
                    }
                }
                view = itemBinding.root
            } else {
                val itemBinding = CardBinding.inflate(layoutInflater)
                itemBinding.ivIcon.load(headerInfo.picUrl)
                itemBinding.tvTitle.text = headerInfo.title
                itemBinding.tvTip.text =
                    headerInfo.fmtListPrice(args.houseTypeEnum).orDefaultSpannable("暂无价格")
                // Same rule as the new-house panel: with one item left, its delete control is
                // hidden.
                itemBinding.vDivide.visibility =
                    if (list.size <= 1) View.GONE else View.VISIBLE
                // 防止重复点击
                var lastClickTime = System.currentTimeMillis()
                itemBinding.vDivide.setOnClickListener {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime > 300) {
                        onDelete(it)
                        lastClickTime = currentTime
                    }
                }
                view = itemBinding.root
            }
            ui.footerLayout.addView(view)
        }
    }

    /**
     * 绑定表格信息
     */
    private fun bindTables(list: List<CompareResultBean.TableInfo>?) {
        // Each table becomes one section, and its name is paired with its view in tabPairs for the
        // navigation tabs.
        ui.headerLayout.removeAllViews()
        list?.forEach { tableInfo ->
            val itemBinding = TipBinding.inflate(layoutInflater)
            itemBinding.tvTips.text = tableInfo.tabName
            bindFieldInfos(
                itemBinding.root,
                tableInfo.fieldInfos
            )
            ui.headerLayout.addView(itemBinding.root)
            // The tab title is read back from the TextView, so a null tabName gives an empty
            // title.
            tabPairs += itemBinding.tvTips.text.toString() to itemBinding.root
        }
    }

    /**
     * 绑定字段值
     */
    private fun bindFieldValues(
        emptyContainer: ViewGroup,
        fieldName: String?,
        fieldValues: List<CompareResultBean.TableInfo.FieldInfo.FieldValue>?
    ): Boolean {
        // Null or empty values return false, so such rows never become hideable.
        if (fieldValues.isNullOrEmpty()) {
            return false
        }
        var firstValue: CompareResultBean.TableInfo.FieldInfo.FieldValue? = null
        var sameValFlag = true
        // One cell per value, in the same order as the header cards.
        fieldValues.forEach { fieldValue ->
            val itemBinding = HintBinding.inflate(layoutInflater)
            itemBinding.tvHint.text =
                fieldValue.value?.parseAsHtml()
            emptyContainer.addView(itemBinding.root)
            // A cell becomes a link to the garden detail page only when its gardenId is positive
            // and SessionStore.refreshing holds true.
            if (fieldValue.gardenId > 0 && SessionStore.refreshing.value == true) {
                itemBinding.tvHint.setTextColor(resolveColor(ColorRes.linkText))
                // 防止重复点击
                var lastClickTime = System.currentTimeMillis()
                itemBinding.root.setOnClickListener {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastClickTime > 300) {
                        val args = GardenDetailArgs(fieldValue.gardenId)
                        Navigator.navigate(GardenDetailPage::class, args)
                        lastClickTime = currentTime
                    }
                }
            }
            // "户型" rows get a 104x70dp image under the text with an 8dp top margin, requested at
            // the SZ_F400_300 size and showing the placeholder while loading and on error. "地址"
            // rows are limited to two lines.
            if (fieldName == "户型") {
                val imageView = ImageView(this)
                imageView.layoutParams = LinearLayout.LayoutParams(
                    dpToPx(104),
                    dpToPx(70)
                ).apply {
                    topMargin = dpToPx(8)
                }
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                itemBinding.root.addView(imageView)
                val imageUrl = fieldValue.picUrl.applyImageSize(ImgSizeEnum.SZ_F400_300.size)
                imageView.load(imageUrl) {
                    placeholder(PlaceholderRes.imagePlaceholder)
                    error(PlaceholderRes.imagePlaceholder)
                }
            } else if (fieldName == "地址") {
                itemBinding.tvHint.maxLines = 2
            }
            // Values are compared with equals against the first one, so equality is whatever
            // FieldValue.equals checks.
            if (firstValue == null) {
                firstValue = fieldValue
            } else if (firstValue != fieldValue) {
                sameValFlag = false
            }
        }
        // For example, [A, A] returns true, [A, B] returns false, and a single [A] returns false
        // because one column has no difference to hide.
        return sameValFlag && fieldValues.size > 1
    }

    /**
     * 绑定列表字段信息
     */
    private fun bindFieldInfos(
        parent: ViewGroup,
        fieldInfos: List<CompareResultBean.TableInfo.FieldInfo>?
    ) {
        fieldInfos?.forEach { fieldInfo ->
            val itemBinding = SectionBinding.inflate(layoutInflater)
            val emptyContainer = itemBinding.rootContainer
            val sameValFlag = bindFieldValues(
                emptyContainer,
                fieldInfo.fieldName,
                fieldInfo.fieldValues
            )
            itemBinding.tvHint.text = fieldInfo.fieldName
            parent.addView(itemBinding.root)
            // A hideable row takes its starting visibility from the switch, so a refresh while
            // "diff only" is on keeps it hidden. It is also registered so later toggles reach it.
            if (sameValFlag) {
                itemBinding.root.visibility = if (ui.toggleSwitch.isChecked) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                hideableViews += itemBinding.root
            }
        }
    }


    /**
     * 只看差异的选择更改
     */
    private fun onDiffOnlyChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only rows registered during the last refresh are affected; rows with differing values
        // stay visible.
        hideableViews.forEach {
            it.visibility = if (isChecked) View.GONE else View.VISIBLE
        }
    }


    /**
     * 刷新
     */
    private fun refresh() {
        // Both lists hold views from the previous pass. Clearing them stops toggles and tabs from
        // pointing at removed views or duplicates.
        hideableViews.clear()
        tabPairs.clear()
        bindHeaders(compareResult?.headerInfo)
        bindTables(compareResult?.tableInfo)
        // Tabs are set up only after bindTables has filled tabPairs, starting at index 0.
        ui.navTabs.setupTabs(0, *tabPairs.toTypedArray())
    }

    /**
     * 初始化
     */
    override fun initView() {
        val title = if (args.houseTypeEnum == HouseTypeEnum.NEWHOUSE) {
            "楼盘对比"
        } else {
            "房源对比"
        }
        ui.titleBar.setTitle(title)
        // navTabs is linked to scrollContent here, before refresh ever supplies tabs.
        ui.navTabs.init(ui.scrollContent)
        ui.toggleSwitch.setOnCheckedChangeListener(::onDiffOnlyChecked)
        // 防止重复点击
        var lastShareClickTime = System.currentTimeMillis()
        ui.share.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastShareClickTime > 300) {
                // uiEvent is captured once, so the loading increment and decrement go to the same
                // object.
                val event = uiEvent
                lifecycleScope.launch {
                    // The matching hideLoading runs in invokeOnCompletion. That covers a normal
                    // finish, the early return on a failed capture and a cancellation, so the
                    // loading count stays balanced.
                    event.showLoading.increment()
                    //截屏
                    val bitmap =
                        ui.contentView.captureView(window) ?: return@launch
                    // If compareShareData returns null, nothing is shared.
                    args.compareShareData(this@BaseCompareResultActivity, bitmap)
                        ?.shareTo(this@BaseCompareResultActivity, SHARE_MEDIA.WEIXIN)
                }.invokeOnCompletion {
                    event.hideLoading.increment()
                }
                lastShareClickTime = currentTime
            }
        }
    }

    /**
     * 加载数据
     */
    override fun loadData(isRefresh: Boolean) {
        lifecycleScope.launch {
            // The ids are joined with commas, e.g. [12, 34] becomes "12,34".
            val ids = args.ids.joinToString(",")
            val response = if (args.houseTypeEnum == HouseTypeEnum.NEWHOUSE) {
                newHouseRepo.getCompareResult(ids)
            } else {
                oldHouseRepo.getCompareResult(ids)
            }
            // A failed response leaves compareResult null.
            compareResult = response.dataOrNull()
            // refresh runs even on failure, so old cards and tables are removed and the tabs are
            // rebuilt empty.
            refresh()
            if (compareResult == null) {
                // On failure, the retry resets the status view and calls loadData again with the
                // current args.ids.
                ui.statusView.showNetworkError { statusView, _ ->
                    statusView.pageDefault()
                    loadData(false)
                }
            } else {
                ui.statusView.clear()
            }
        }
    }
}
