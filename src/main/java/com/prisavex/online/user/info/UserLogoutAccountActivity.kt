/*
 * Screen for starting account deletion. On load it checks the account through UserRepo and shows a
 * blocking warning dialog when a recent sensitive operation is reported; otherwise it shows the
 * result in the status view. The delete button opens the verify page and is enabled only when the
 * check succeeded.
 */
package com.prisavex.online.user.info

import androidx.lifecycle.lifecycleScope
import app.dialog2.AlertDialog
import app.util.latestTrigger
import app.util.resolve
import ui.binding.ViewBindingDelegate
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.activity.UserLogoutAccountVerifyPage
import com.prisavex.online.user.databinding.ActivityUserLogoutAccountBinding
import kotlinx.coroutines.launch
import navigation.Navigator
import repository.UserRepo
import ui.base.BaseActivity
import ui.base.RefreshListener
import app.state.EventTracker

@PageView(EventTracker.Page2.UserLogoutAccountPage)
class UserLogoutAccountActivity : BaseActivity(), RefreshListener {

    private val ui by ViewBindingDelegate(ActivityUserLogoutAccountBinding::class.java, this)

    /**
     * Despite its name, this holds the UserRepo, resolved on first use.
     */
    private val viewModel by lazy {
        resolve<UserRepo>()
    }

    private fun showSensitiveWarning(last: String?) {
        // The server message is inserted as the date of the sensitive operation, so a null message
        // appears as the text "null".
        val message = "检测到该账号于${last}日进行过敏感操作，请在账号处于安全状态时，再进行账号注销操作。"
        AlertDialog(this)
            .addMessage(message)
            .addConfirm("好的") {
                it.dismiss()
            }
            .show()
    }

    override fun initView() {
        ui.logoutAccount.setOnClickListener(
            latestTrigger {
                Navigator.navigate(UserLogoutAccountVerifyPage::class)
            }
        )
    }

    override fun loadData(refresh: Boolean) {
        lifecycleScope.launch {
            val response = viewModel.checkAccount()
            // "E0001": a recent sensitive operation blocks account deletion
            if (response.status() == "E0001") {
                ui.statusView.clear()
                showSensitiveWarning(response.msg())
            } else {
                // On failure, the status view's retry callback resets it to its default page and
                // then calls onRefresh.
                ui.statusView.show(response) { statusView, _ ->
                    statusView.pageDefault()
                    onRefresh()
                }
            }
            // Runs after either branch, so the button stays usable only when the check response
            // reports success.
            ui.logoutAccount.isEnabled = response.isSuccess
        }
    }
}
