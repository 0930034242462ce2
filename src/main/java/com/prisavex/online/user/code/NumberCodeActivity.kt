/*
 * Shows the user's number code and, when one is linked, a broker card, letting the user copy the
 * code, call the broker or open the broker's details. loadData fetches the code in the lifecycle
 * coroutine scope, fills the views only on success, then hands every result to handleResponse.
 * handleAnyResponse drives the whole-page status view, whose retry action resets it and calls
 * loadData again.
 */
package com.prisavex.online.user.code

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.drawable.GradientDrawable
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.chat.AvatarLoader
import app.chat.genderRes
import app.network.ApiResponse
import app.state.EventTracker
import app.util.dpToPx
import app.util.parseColor
import app.util.resolve
import app.util.setOnDebouncedClickListener
import app.util.setStatusBarStyle
import app.util.showToast
import bindings.StatusDetailBinding
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.broker.naviBrokerDetail
import com.prisavex.online.data.bean.user.NumberCodeResponse
import kotlinx.coroutines.launch
import navigation.Navigator
import navigation.dialPhone
import ui.binding.ViewBindingDelegate
import repository.UserRepo
import ui.base.BaseActivity

@PageView(page = EventTracker.Page2.NumberCodePage)
class NumberCodeActivity : BaseActivity() {

    private val ui: StatusDetailBinding by ViewBindingDelegate(StatusDetailBinding::class.java, this)
    /**
     * Built on first access, which happens in initView: a card with a 25 dp corner radius and a 1
     * dp border.
     */
    private val cardBackground by lazy {
        GradientDrawable().apply {
            cornerRadius = dpToPx(25).toFloat()
            setColor(parseColor("#1affffff"))
            setStroke(dpToPx(1), parseColor("#8DD6FF"))
        }
    }
    private val userRepo: UserRepo = resolve(UserRepo::class, null)

    override fun handleAnyResponse(response: ApiResponse<*>) {
        super.handleAnyResponse(response)
        // On retry the status view is reset to its default state before reloading; loadData does
        // not use its Boolean argument.
        ui.statusViewWhole.show(response) { statusView, _ ->
            statusView.pageDefault()
            loadData(false)
        }
    }

    override fun initView() {
        ui.titleBar.setTitle("我的数字码")
        ui.label2.apply {
            background = cardBackground
            this.setOnDebouncedClickListener {
                // Copies whatever label4 shows at tap time, so before a load succeeds this is the
                // layout's initial text; that text serves as both the clip label and its content.
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val text = ui.label4.text
                val clip = ClipData.newPlainText(text, text)
                clipboard.setPrimaryClip(clip)
                showToast("复制成功")
            }
        }
    }

    override fun loadData(it: Boolean) {
        lifecycleScope.launch {
            userRepo.getNumberCode().apply {
                if (isSuccess) {
                    val response: NumberCodeResponse = data()
                    ui.label4.text = response.numberCode
                    // Hides the broker section when the response has no broker, so a reload
                    // without one does not leave the previous card visible.
                    ui.clBroker.isVisible = response.broker != null
                    response.broker?.let { broker ->
                        ui.label3.setOnDebouncedClickListener { naviBrokerDetail(broker) }
                        ui.label3.text = broker.name
                        ui.tvBrandName.text = broker.storeName
                        ui.tvBrandName.isVisible = !broker.storeName.isNullOrEmpty()
                        ui.label5.text = broker.phone
                        ui.btnCall.setOnDebouncedClickListener { Navigator.dialPhone(broker.phone) }
                        ui.ivGoldBroker.setOnDebouncedClickListener { naviBrokerDetail(broker) }
                        // The gender-based resource is passed twice, as both the placeholder and
                        // the error image for the avatar.
                        val placeholder = broker.gender.genderRes()
                        AvatarLoader.load(
                            ui.ivGoldBroker,
                            broker.pictureUrl,
                            placeholder,
                            placeholder
                        )
                    }
                }
                // Runs after the success branch for every result, so failed responses are passed
                // on as well.
                handleResponse(this)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindEvents() {
        super.bindEvents()
    }

    override fun applyStatusBar() = setStatusBarStyle(true, true)

}
