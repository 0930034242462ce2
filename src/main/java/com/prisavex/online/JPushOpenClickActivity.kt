/*
 * Handles a tap on a push notification by parsing the push extra. For chat and auction-page pushes
 * it builds page args and navigates directly when AppState has a top activity. Otherwise it passes
 * the page name and args to WelcomeActivity as a target. Unknown types, unparsable extras, or
 * uninitialized DevicePreference just open WelcomeActivity plainly, and the activity finishes
 * itself on every path.
 */
package com.prisavex.online

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.util.AppState
import app.web.openWebPage
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.ChatArgs
import com.prisavex.online.data.activity.ChatPage
import com.prisavex.online.data.activity.WebArgs
import com.prisavex.online.data.activity.WebPage
import com.prisavex.online.data.preferences.DevicePreference
import com.prisavex.online.data.preferences.isInitialized
import com.prisavex.online.push.JPushUtil
import java.io.Serializable
import navigation.Navigator

class JPushOpenClickActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Before device preferences are initialized, the push content is ignored and only the plain
    // welcome flow starts.
    if (DevicePreference.isInitialized()) {
      val extra = JPushUtil.parseExtra(intent)
      when (extra?.type) {
        "CHAT_DETAIL" -> {
          val chatExtra = JPushUtil.run { extra.parseChatExtra() }
          when (chatExtra) {
            null -> startWelcome()
            else -> {
              val args = ChatArgs(
                chatExtra.fromUserId,
                chatExtra.fromName,
                chatExtra.fromPhoto,
                chatExtra.fromPhone,
                StartEntranceType.OTHER.name,
                BusinessType.OTHER.name
              )
              // With no top activity in AppState, the chat page goes to WelcomeActivity as a
              // target instead of being navigated to directly.
              when (AppState.topActivity) {
                null -> {
                  startWelcome(ChatPage::class.java.simpleName, args)
                }
                else -> {
                  Navigator.navigate(ChatPage::class, args, FlagsSetter)
                }
              }
            }
          }
        }
        "H5_PAGE_AUCTION" -> {
          val webExtra = JPushUtil.run { extra.parseWebExtra() }
          when (webExtra) {
            null -> startWelcome()
            else -> {
              val args = WebArgs(webExtra.url, webExtra.title ?: "")
              when (AppState.topActivity) {
                null -> {
                  startWelcome(WebPage::class.java.simpleName, args)
                }
                else -> {
                  // A missing title becomes an empty string. A missing isHeadTitle defaults to
                  // true.
                  Navigator.openWebPage(
                    webExtra.url,
                    webExtra.title ?: "",
                    webExtra.isHeadTitle ?: true
                  )
                }
              }
            }
          }
        }
        else -> {
          startWelcome()
        }
      }
    } else {
      startWelcome()
    }
    // Reached on every path, so this activity does not stay on the back stack after routing.
    finish()
  }

  fun startWelcome(target: String? = null, args: Serializable? = null) {
    val welcomeIntent = Intent(this, WelcomeActivity::class.java).apply {
      // Target and args are sent only as a pair; if either is null, WelcomeActivity starts with no
      // extras.
      if (target != null && args != null) {
        putExtra("target", target)
        putExtra("args", args)
      }
    }
    startActivity(welcomeIntent)
  }
}
