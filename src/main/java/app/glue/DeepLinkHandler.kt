/*
 * Routes Umeng ULink deep links: it fetches install parameters once after installation, afterwards
 * hands each launch intent's URI to MobclickLink, and gets results back through the UMLinkListener
 * callbacks.
 */
package app.glue

import android.content.Intent
import android.net.Uri
import app.util.AppState
import com.prisavex.online.data.preferences.DevicePreference
import com.umeng.umlink.MobclickLink
import com.umeng.umlink.UMLinkListener

object DeepLinkHandler : UMLinkListener {
    fun handleLinkIntent(intent: Intent) {
        val data = intent.data
        if (data != null) {
            MobclickLink.handleUMLinkURI(AppState.application, data, this)
        }
    }

    /**
     * 首次安装后调用获取安装参数
     * @param intent Intent
     */
    fun resolveInstallParams(intent: Intent) {
        // The flag is only set in onInstall, so until the install fetch reports back this branch
        // runs and the intent's own data is not handled here.
        if (!DevicePreference.getInstallParams) {
            MobclickLink.getInstallParams(AppState.application, false, this)
        } else {
            handleLinkIntent(intent)
        }
    }

    /**
     * 安装后获取安装参数回调
     * @param install_params HashMap<String, String>
     * @param uri Uri
     */
    override fun onInstall(install_params: HashMap<String, String>, uri: Uri) {
        if (install_params.isEmpty() && uri.toString().isEmpty()) {
            // Empty parameters and an empty URI still set the flag, so the install fetch is not
            // repeated on later launches.
            DevicePreference.getInstallParams = true
            return
        }
        if (install_params.isNotEmpty()) {
            "onInstall-安装参数:$install_params"
        }
        if (uri.toString().isNotEmpty()) {
            // A URI returned at install goes to the same resolver as a launch intent's data.
            MobclickLink.handleUMLinkURI(AppState.application, uri, this)
        }

        DevicePreference.getInstallParams = true
    }

    /**
     * 页面传参回调
     * @param path String
     * @param query_params HashMap<String, String>
     */
    override fun onLink(path: String, query_params: HashMap<String, String>) {
        "onLink-页面传参:${query_params}\npath:$path"
    }

    /**
     * 解析页面路径异常回调
     * @param error String
     */
    override fun onError(error: String) {

    }
}
