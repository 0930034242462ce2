package app.devmode

import android.content.ClipboardManager
import android.content.Context.CLIPBOARD_SERVICE
import android.webkit.JavascriptInterface
import com.prisavex.online.data.entity.MatchBean
import com.prisavex.online.data.entity.MatchEntity
import repository.MainRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.util.AppState
import app.util.resolve
import app.util.scope
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

class InviteBridgeHandler(val dWebView: DWebView) {
    @JavascriptInterface
    fun getClipboardData(msg: Any): String {
        val clipboard = AppState.application.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val text = if (clipboard.hasPrimaryClip()) {
            val item = clipboard.primaryClip?.getItemAt(0)
            item?.text.toString()
        } else ""
        return text
    }

    @JavascriptInterface
    fun sendMatchResult(msg: Any, handler: CompletionHandler<String>) {
        val jo = msg as JSONObject
        val matchEntity = resolve<MatchEntity>()
        val uuid = jo.optString("uuid")
        if (uuid.isNotBlank() && matchEntity.hasMatch.not()) {
            scope.launch(Dispatchers.IO) {
                val repository = resolve<MainRepo>()
                repository.openAppReport(uuid)
            }
        }
        matchEntity.save(
            MatchBean(
                jo.optBoolean("matchResult"),
                jo.optString("params"),
                uuid,
            )
        )
        scope.launch(Dispatchers.Main) {
            dWebView.destroy()
        }
    }
}
