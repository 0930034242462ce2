/*
 * Turns incoming chat messages into alerts and keeps the unread text in SessionStore current. init
 * must run before any alert can appear: it creates the notification channel, then collects the
 * SDK's message flow on the main dispatcher and its unread-count flow on the shared scope. Each
 * message from someone else becomes a system notification in the background, or an in-app card in
 * the foreground unless a chat screen is already showing.
 */
package app.glue

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import app.chat.repository.ChatSdk
import app.chat2.formatUnreadCount
import app.chat2.previewText
import app.chat2.showMessageCard
import app.devmode.MainTab
import app.state.SessionStore
import app.util.AppState
import app.util.imageLoader
import app.util.moshi
import app.util.pendingIntentFlags
import app.util.scope
import com.prisavex.im.message.Message
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.IMOpenWelcomeService
import com.prisavex.online.R
import com.prisavex.online.data.activity.ChatArgs
import com.prisavex.online.data.activity.ChatPage
import com.prisavex.online.data.preferences.DevicePreference
import com.prisavex.online.im.chat.ChatActivity
import com.prisavex.online.im.conversation.ConversationListActivity
import com.prisavex.online.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

object ImNotifier {
    fun init() {
        createNotificationChannel()

        // Collected on Main, so notifyMessage reads AppState and the top activity on the main
        // thread.
        ChatSdk.instance.observeMessages().onEach { message -> notifyMessage(message) }.launchIn(scope + Dispatchers.Main)
        // A null formatted count is posted as an empty string.
        ChatSdk.instance.observeUnreadCount().onEach { unreadCount ->
            SessionStore.keyword.postIfChanged(unreadCount.formatUnreadCount().orEmpty())
        }.launchIn(scope)
    }

    private fun notifyMessage(message: Message) {
        // Messages the current user sent never raise an alert.
        if (message.senderId == ChatSdk.instance.userId2) return

        if (!AppState.isAppForeground) {
            // In the background the system notification is shown without checking
            // DevicePreference.enableNotify; that switch only governs in-app cards.
            showNotification(message)
        } else {
            if (!DevicePreference.enableNotify) return

            val topActivity = AppState.topActivity ?: return
            // No card is shown while the user already sees a chat or the conversation list, either
            // as its own screen or as MainActivity's Message tab.
            if (topActivity is ChatActivity) return
            if (topActivity is MainActivity && topActivity.currentTab == MainTab.Message) return
            if (topActivity is ConversationListActivity) return
            showMessageCard(topActivity, message)
        }
    }


    /**
     * 创建通知渠道
     */
    private fun createNotificationChannel() {
        // Channels exist only from Android O on; older versions build the notification without a
        // channel id, and this id must match the one used in showNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "im_channel"
            val channelName = "聊天"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.setShowBadge(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            imageLoader.createNotificationChannel(channel)
        }
    }

    /**
     * 显示消息通知
     * @param message 消息
     */
    private fun showNotification(message: Message) {
        if (!imageLoader.areNotificationsEnabled()) return

        val chatArgs = ChatArgs(
            linkmanId = message.senderId,
            linkmanName = message.senderName,
            linkmanPhotoUrl = message.senderPhoto,
            linkmanPhone = message.senderPhone,
            startEntranceType = StartEntranceType.OTHER.name,
            businessType = BusinessType.OTHER.name,
        )
        // If ChatArgs cannot be turned into JSON the notification is dropped, since the tap target
        // needs those args.
        val json = try {
            moshi.adapter(ChatArgs::class.java).toJson(chatArgs)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } ?: return

        // With no activity alive the tap goes through IMOpenWelcomeService, which gets the chat
        // page name as target and the JSON as args; otherwise it opens ChatActivity directly.
        val pendingIntent = if (AppState.topActivity == null) {
            val intent = Intent(AppState.application, IMOpenWelcomeService::class.java).apply {
                putExtra("target", ChatPage::class.java.simpleName)
                putExtra("args", json)
            }
            // The request code comes from the sender. Extras are not part of PendingIntent
            // matching, so any update to that sender's earlier extras depends on pendingIntentFlags.
            PendingIntent.getService(AppState.application, message.senderId.hashCode(), intent, pendingIntentFlags)
        } else {
            // NEW_TASK is required to start an activity from the application context; CLEAR_TOP
            // brings an existing ChatActivity forward and finishes the activities above it.
            val intent = Intent(AppState.application, ChatActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            ).putExtra("ARGS_STRING_KEY", json)
            PendingIntent.getActivity(AppState.application, message.senderId.hashCode(), intent, pendingIntentFlags)
        }

        val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(AppState.application, "im_channel")
        } else {
            Notification.Builder(AppState.application)
        }
            .setContentTitle(message.senderName)
            .setContentText(previewText(message.type, message.content))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()

        // The sender's id hash is used as the notification id, so a newer message from the same
        // sender replaces the older notification, and auto-cancel removes it on tap.
        imageLoader.notify(message.senderId.hashCode(), notification)
    }
}
