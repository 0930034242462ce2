/*
 * Dismisses the given dialog first, then stores false in DevicePreference.recommend.
 */
package com.prisavex.online.user

import android.app.Dialog
import com.prisavex.online.data.preferences.DevicePreference

/**
 * 取消 个性化推荐
 */
object RecommendOffAction : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
        DevicePreference.recommend = false
    }

}
