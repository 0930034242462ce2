package com.prisavex.online

import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A broker's message after the user has left the app: a system notification, whose tap starts the app into that chat. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessageNotificationTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aMessageWhileAwayIsNotifiedAndOpensTheChat() {
        Device.server()
        device.launchToHome().tap("消息").settle(2.0)
        device.logInWithSms("13800007777")
        device.quit()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        device.brokerSends("K-A-90501", "那套两房今天降价了").waitUntil { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        assertEquals("李小雨", shadowOf(notification).contentTitle)
        assertEquals("那套两房今天降价了", shadowOf(notification).contentText)
        // No page is alive, so the tap goes through the service that starts the app at the chat.
        notification.contentIntent.send()
        Robolectric.buildService(IMOpenWelcomeService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        device.waitUntil { device.top?.let { it::class.java.simpleName } == "ChatActivity" }.settle(3.0)
        assertEquals("ChatActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("那套两房今天降价了"))
    }
}
