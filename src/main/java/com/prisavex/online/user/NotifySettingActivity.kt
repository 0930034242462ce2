package com.prisavex.online.user

import ui.base.BaseActivity
import bindings.SwitchPairBinding
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.preferences.DevicePreference
import navigation.Launcher
import navigation.Navigator
import navigation.openNotificationSettings
import app.state.EventTracker
import util.getImageLoader
import viewbinding.ViewBindingDelegate

@PageView(page = EventTracker.Page.NotifySettingPage)
class NotifySettingActivity : BaseActivity() {

    override fun initView() {
        refreshNotifyState()
        // This switch stores no preference of its own; its state is only refreshed from
        // getImageLoader().isEnabled.
        ui.secondSwitch.setOnClickListener {
            // Re-read the system state once the launched screen reports back
            Launcher.launch(Navigator.of(openNotificationSettings)) { refreshNotifyState() }
        }
        // Set the initial state before attaching the listener, so loading the stored value does
        // not write it straight back.
        ui.firstSwitch.isChecked = DevicePreference.enableNotify
        ui.firstSwitch.setOnCheckedChangeListener { _, isChecked ->
            DevicePreference.enableNotify = isChecked
        }
    }

    override fun loadData(isRefresh: Boolean) {
    }

    private fun refreshNotifyState() {
        ui.secondSwitch.isChecked = getImageLoader().isEnabled
    }

    private val ui by ViewBindingDelegate(SwitchPairBinding::class.java, this)
}
