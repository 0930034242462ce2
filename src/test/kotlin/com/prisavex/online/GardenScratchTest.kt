package com.prisavex.online

import android.content.Intent
import app.util.AppState
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Scratch check of helper garden (removed before the end): opens the garden list directly. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GardenScratchTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun scratch() {
        Device.server()
        device.launchToHome()
        val top = AppState.topActivity!!
        top.startActivity(Intent(top, Class.forName("com.prisavex.online.garden.detail.GardenDetailActivity")).putExtra("ARGS_KEY", com.prisavex.online.data.activity.GardenDetailArgs(101)))
        device.settle(5.0)
        println("SCRATCH1 " + device.top!!::class.java.simpleName + " " + device.texts())
        device.screenshot("garden-detail")
        device.tapIcon("关注").settle(3.0)
        println("SCRATCH2 " + device.top!!::class.java.simpleName + " " + device.texts())
    }
}
