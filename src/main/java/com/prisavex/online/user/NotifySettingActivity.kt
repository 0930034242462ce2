package com.prisavex.online.user

import ui.base.BaseActivity
import bindings.SwitchPairBinding
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.preferences.DevicePreference
import navigation.Launcher
import navigation.Navigator
import navigation.openNotificationSettings
import app.state.EventTracker
import app.util.imageLoader
import ui.binding.ViewBindingDelegate

@PageView(page = EventTracker.Page2.NotifySettingPage)
class NotifySettingActivity : BaseActivity() {

    override fun initView() {
        refreshNotifyState()
        // This switch stores no preference of its own; its state is only refreshed from
        // imageLoader.areNotificationsEnabled().
        ui.secondSwitch.setOnClickListener {
            // Re-read the system state once the launched screen reports back
            Launcher.launch(Navigator.openNotificationSettings()) { refreshNotifyState() }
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
        ui.secondSwitch.isChecked = imageLoader.areNotificationsEnabled()
    }

    private val ui by ViewBindingDelegate(SwitchPairBinding::class.java, this)
}
