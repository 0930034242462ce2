/*
 * Placeholder container that shows one page at a time: the default layout, a title bar page with
 * icon, text and optional button, any given layout, or nothing. currentPage holds the layout id
 * now inflated, with 0 meaning nothing; each show method compares against it to skip inflating the
 * same page again and otherwise clears the children first. show(response) maps an ApiResponse to a
 * page, and the page id and visibility survive state saving by inflating the saved page again.
 */
package com.prisavex.online.base.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding3.TitleBarLayoutBinding
import app.network.ApiResponse
import ui.base.BaseView2
import ui.base.PlaceholderRes
import app.res.ids.LayoutIds
import com.prisavex.online.R

open class StatusView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Layout id of the inflated children, or 0 when cleared; every page switch updates it before
     * inflating.
     */
    private var currentPage: Int = 0
    private val autoInflate: Boolean
    private val defaultPage: Int

    /**
     * With null attrs the defaults apply: autoInflate true and LayoutIds.statusDefault.
     */
    init {
        context.obtainStyledAttributes(attrs, R.styleable.StatusView).let {
            autoInflate = it.getBoolean(R.styleable.StatusView_autoInflate, true)
            defaultPage =
                it.getResourceId(R.styleable.StatusView_defaultPage, LayoutIds.statusDefault)
            it.recycle()
        }
        isClickable = true
        isFocusable = true
        inflateDefaultLayout()
    }

    /**
     * Runs from init after the View constructor has applied any XML visibility, so a view declared
     * GONE or INVISIBLE inflates nothing and ends up GONE.
     */
    fun inflateDefaultLayout() {
        if (autoInflate && visibility == VISIBLE) {
            currentPage = defaultPage
            View.inflate(context, defaultPage, this)
        } else {
            visibility = GONE
        }
    }

    open fun show(
        @DrawableRes srcIcon: Int,
        text: CharSequence?,
        buttonText: CharSequence? = null,
        showTitleBar: Boolean = false,
        onClick: ((StatusView, TitleBarLayoutBinding) -> Unit)? = null
    ) {
        // Reuses the title bar children when they are already shown, so repeated calls only update
        // icon, text and button; visibility is set only on the switch.
        val binding = when (currentPage != LayoutIds.titleBar) {
            true -> {
                currentPage = LayoutIds.titleBar
                removeAllViews()
                visibility = VISIBLE
                TitleBarLayoutBinding.inflate(LayoutInflater.from(context), this)
            }
            else -> {
                TitleBarLayoutBinding.bind(this)
            }
        }
        binding.titleBar.visibility = when {
            showTitleBar -> VISIBLE
            else -> GONE
        }
        binding.iconView.setImageResource(srcIcon)
        binding.textView.text = text
        when {
            // The button appears only when there is both a handler and non-blank text; otherwise
            // it is hidden and any earlier listener stays attached but unreachable.
            onClick != null && !buttonText.isNullOrBlank() -> {
                binding.actionButton.visibility = VISIBLE
                binding.actionButton.text = buttonText
                binding.actionButton.setOnClickListener {
                    onClick.invoke(this, binding)
                }
            }
            else -> {
                binding.actionButton.visibility = GONE
            }
        }
    }

    /**
     * Same-page calls do nothing, so onInflated runs only on a fresh inflation and the view is not
     * made visible again.
     */
    open fun show(@LayoutRes layoutId: Int, onInflated: ((View) -> Unit)? = null) {
        if (currentPage != layoutId) {
            currentPage = layoutId
            removeAllViews()
            // View.inflate with a parent attaches the layout and returns that parent, so
            // onInflated receives this view.
            val root = View.inflate(context, layoutId, this)
            onInflated?.invoke(root)
            visibility = VISIBLE
        }
    }

    /**
     * Returns early when nothing is shown, so repeated clears leave visibility alone.
     */
    open fun clear() {
        if (currentPage == 0) {
            return
        }
        currentPage = 0
        visibility = GONE
        removeAllViews()
    }

    open fun showNetworkError(
        showTitleBar: Boolean = false,
        onRetry: ((StatusView, TitleBarLayoutBinding) -> Unit)? = null
    ) {
        show(
            PlaceholderRes.networkError,
            "网络异常",
            "重新加载",
            showTitleBar,
            onRetry
        )
    }

    /**
     * Picks the page for a request result: success clears, a non-OK HTTP result shows the network
     * error page, and an OK result with a failing status shows an error page with a retry button.
     */
    open fun show(
        response: ApiResponse<*>,
        baseView: BaseView2? = null,
        showTitleBar: Boolean = false,
        onClick: ((StatusView, TitleBarLayoutBinding) -> Unit)? = null
    ) {
        if (response.isSuccess) {
            clear()
            return
        }
        // Elvis binds before the comparison: a null baseView or page counts as 1, so only page 2
        // and later clear instead of showing a status page.
        if (baseView?.pageData?.page ?: 1 > 1) {
            clear()
            return
        }
        val (iconRes, message: String) = when {
            response.isHttpOk -> {
                val status = response.status()
                when  {
                    // This status shows an error page with fixed text and, with no button text
                    // given, no button.
                    status == "E1005" -> {
                        show(
                            PlaceholderRes.error,
                            "内容已下架",
                            showTitleBar = showTitleBar
                        )
                        return
                    }
                    // Returning here leaves whatever page is already shown.
                    status == "E0008" -> {
                        // 不显示状态页
                        return
                    }
                    else -> {
                        PlaceholderRes.error to "网络错误"
                    }

                }
            }
            else -> PlaceholderRes.networkError to "网络异常"
        }
        show(
            iconRes,
            message,
            "重新加载",
            showTitleBar,
            onClick
        )
    }

    /**
     * Like show(layoutId) for defaultPage, but without a callback.
     */
    open fun pageDefault() {
        if (currentPage == defaultPage) {
            return
        }
        currentPage = defaultPage
        removeAllViews()
        View.inflate(context, defaultPage, this)
        visibility = VISIBLE
    }

    /**
     * The page id and visibility go into a Bundle around the superclass state.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("instanceState", super.onSaveInstanceState())
        bundle.putInt("nowPage", currentPage)
        bundle.putBoolean("isVisible", visibility == VISIBLE)
        return bundle
    }

    /**
     * When the saved page is the one already inflated, show does nothing; a saved title bar page
     * comes back without its icon, text or button.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(
            when (state) {
                is Bundle -> {
                    // Only the page and visibility are restored; the saved page is inflated again
                    // so that currentPage names the children shown. A state that is not a Bundle
                    // goes to super unchanged.
                    state.getInt("nowPage").let { if (it == 0) clear() else show(it) }
                    visibility = when (state.getBoolean("isVisible")) {
                        true -> VISIBLE
                        else -> GONE
                    }
                    state.getParcelable("instanceState")
                }
                else -> state
            }
        )
    }
}
