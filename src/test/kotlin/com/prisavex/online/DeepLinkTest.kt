package com.prisavex.online

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.prisavex.online.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A link from outside while the app runs goes through the welcome page, which hands it on and closes over the home tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeepLinkTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aLinkWhileRunningKeepsTheHomeTab() {
        Device.server()
        device.launchToHome()
        val before = device.activities.size
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("online://app.homes.example/newhouse?id=5001")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        device.settle(2.0)
        assertTrue(device.top.toString(), device.top is MainActivity)
        assertEquals(before, device.activities.size)
        assertTrue(device.outside.toString(), device.outside.isEmpty())   // the app took it
        assertTrue(device.texts().toString(), device.has("新房"))
    }
}
