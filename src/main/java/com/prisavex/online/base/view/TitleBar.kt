/*
 * Title bar whose content is drawn with Compose: the XML attributes fill state properties, and the
 * Title composable reads them, so assigning those properties later should update the bar. The
 * height is forced to a fixed dimension plus padding unless the parent gives an exact height. When
 * the activity lays out under a transparent status bar, the top padding grows by the status bar
 * height, and the bar grows with it through onMeasure.
 */
package com.prisavex.online.base.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.constraintlayout.widget.ConstraintLayout
import app.compose.ProvideAppContent
import app.compose.Title
import app.compose.setViewGroupContent
import app.util.statusBarHeightPx
import app.util.resolveColor
import ui.base.ColorRes
import com.prisavex.online.R
import ui.base.ValueIds

/**
 * 标题栏
 */
class TitleBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Read only through setTitle; when enableTitle is false the composable gets an empty title
     * instead.
     */
    private var titleText by mutableStateOf("")
    var enableTitle by mutableStateOf(true)//是否显示标题
    var enableBack by mutableStateOf(true)//是否显示返回按钮
    var enableClose by mutableStateOf(false)// 是否显示关闭按钮
    var iconColor by mutableStateOf(resolveColor(ColorRes.titleBarDefault))//图标、按钮颜色
    var titleColor by mutableStateOf(resolveColor(ColorRes.titleBarDefault))//标题颜色
    var isAlignCenter by mutableStateOf(true) //标题内容是否居中显示
    /**
     * In pixels; turned into dp inside the composition for a Spacer that keeps room for a menu.
     */
    var menuWidth by mutableStateOf(0)//菜单视图的宽度

    init {
        context.obtainStyledAttributes(attrs, R.styleable.TitleBar).let {
            titleText = it.getString(R.styleable.TitleBar_title) ?: ""
            enableTitle = it.getBoolean(R.styleable.TitleBar_enableTitle, true)
            enableBack = it.getBoolean(R.styleable.TitleBar_enableBack, true)
            enableClose = it.getBoolean(R.styleable.TitleBar_enableClose, false)
            iconColor = it.getColor(R.styleable.TitleBar_iconColor, resolveColor(ColorRes.titleBarDefault))
            titleColor = it.getColor(R.styleable.TitleBar_titleColor, resolveColor(ColorRes.titleBarDefault))
            isAlignCenter = it.getBoolean(R.styleable.TitleBar_alignCenter, true)
            menuWidth = it.getDimensionPixelSize(R.styleable.TitleBar_menuWidth, 0)
            it.recycle()
        }
        // Runs before the content is set, so the padding is in place for the first measure.
        updateStatusBarPadding()
        // The layout preview gets no Compose content, only the attributes and measured size.
        if (!isInEditMode) {
            setViewGroupContent {
                ProvideAppContent {
                    Title(
                        title = if (enableTitle) titleText else "",
                        titleColor = Color(titleColor),
                        iconColor = Color(iconColor),
                        enableBack = enableBack,
                        enableClose = enableClose,
                        alignCenter = isAlignCenter,
                        menuView = {
                            Spacer(
                                modifier = Modifier.width(LocalDensity.current.run {
                                    menuWidth.toDp()
                                })
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Each call adds the status bar height to the current top padding again, so calling it twice
     * pads twice.
     */
    fun updateStatusBarPadding() {
        if (isInEditMode) {
            return
        }
        val activity = (context as? Activity) ?: return
        val window = activity.window
        // Padding is added only when the context is an Activity, its decor view has the
        // layout-fullscreen flag and the status bar color is 0, meaning transparent.
        val isFit = (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0
        val settingColor = window.statusBarColor
        when (!isFit || settingColor != 0) {
            true -> {}
            else -> {
                // 内容延伸到透明状态栏下时，为状态栏留出空间
                val statusBarHeight = statusBarHeightPx
                val paddingTop = paddingTop + statusBarHeight
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeY = MeasureSpec.getMode(heightMeasureSpec)
        // Any mode but EXACTLY becomes an exact height: with a 144 px title bar dimension, 72 px
        // top padding and 0 bottom, the bar measures 216 px.
        val newHeightMeasureSpec = when (modeY != MeasureSpec.EXACTLY) {
            true -> {
                val height = resources.getDimensionPixelSize(ValueIds.titleBarHeight)
                MeasureSpec.makeMeasureSpec(
                    height + paddingTop + paddingBottom,
                    MeasureSpec.EXACTLY
                )
            }
            else -> {
                heightMeasureSpec
            }
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

    /**
     * Null becomes an empty string, since titleText is not nullable.
     */
    fun setTitle(title: String?) {
        titleText = title ?: ""
    }
}
