/*
 * Forwards a start request to WelcomeActivity. The target string passes through unchanged, while
 * the args JSON is parsed into a ChatArgs object before it is attached.
 */
package com.prisavex.online

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.util.moshi
import com.prisavex.online.data.activity.ChatArgs

class IMOpenWelcomeService : Service() {
  override fun onBind(intent: Intent?): IBinder? = null
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    if (intent != null) {
      val target = intent.getStringExtra("target")
      val argsStr = intent.getStringExtra("args")

      val startIntent = Intent(application, WelcomeActivity::class.java).apply {
        putExtra("target", target)

        // A missing or unparsable args string yields null args. A parse failure is only printed,
        // so WelcomeActivity still opens.
        val args = argsStr?.let {
          kotlin.runCatching {
            moshi.adapter(ChatArgs::class.java).fromJson(it)
          }.onFailure {
            it.printStackTrace()
          }.getOrNull()
        }
        putExtra("args", args)
        this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      }
      startActivity(startIntent)
    }
    return super.onStartCommand(intent, flags, startId)
  }
}
