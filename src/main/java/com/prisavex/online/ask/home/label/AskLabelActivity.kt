/*
 * Shows an AskScreen for either a label or a type entry. initView copies the entry's id into the
 * view model and picks the title and description to show. The status bar styling depends on which
 * kind of entry was passed.
 */
package com.prisavex.online.ask.home.label

import androidx.activity.viewModels
import app.compose.setActivityContent
import app.state.EventTracker
import app.util.color
import app.util.setStatusBarStyle
import ask.label.AskLabelViewModel
import ask.label.AskScreen
import com.prisavex.online.R
import com.prisavex.online.data.activity.AskLabelArgs
import com.prisavex.online.data.activity.PageView
import ui.base.BaseArgsActivity

@PageView(page = EventTracker.Page2.AskLabelPage)
class AskLabelActivity : BaseArgsActivity<AskLabelArgs>() {

    private val viewModel by viewModels<AskLabelViewModel>()

    override fun initView() {
        var title = ""
        var desc = ""

        // A label sets labelId and only the title, so the description stays empty.
        args.labelBean?.let {
            viewModel.labelId = it.id
            title = it.labelName ?: ""
        }

        // Checked after the label, so when both are present the type's name replaces the label's
        // title. Null names or descriptions fall back to empty strings.
        args.typeBean?.let {
            viewModel.gardenId = it.id
            title = it.name ?: ""
            desc = it.desc ?: ""
        }

        // title and desc are captured as plain values, so the texts are fixed once content is set.
        setActivityContent {
            AskScreen(title, desc)
        }
    }

    override fun loadData(refresh: Boolean) {
    }

    /**
     * Only type pages get the fixed status_bar colour; label pages keep the base activity's status
     * bar.
     */
    override fun applyStatusBar() {
        if (args.typeBean != null) {
            setStatusBarStyle(false, false)
            window.statusBarColor = color(R.color.status_bar)
        } else {
            super.applyStatusBar()
        }
    }
}
