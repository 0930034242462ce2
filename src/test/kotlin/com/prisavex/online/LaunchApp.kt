package com.prisavex.online

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.system.exitProcess

/**
 * Starts the app as a device would and reports what is on screen: the server stand-in, then the
 * launcher activity, then the taps named in -Dtaps (visible texts, comma-separated; `type:x` types x
 * into the focused field), each followed
 * by -Dapp.seconds of device time. Prints the texts on screen and writes
 * target/screenshots/launch.png. Not a test (surefire runs only *Test classes); see README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun run() {
        Device.server()
        val seconds = System.getProperty("app.seconds", "3").toDouble()
        val device = Device().launch().settle(seconds)
        System.getProperty("taps").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { text ->
            if (text.startsWith("type:")) {
                println("type: ${text.removePrefix("type:")}")
                device.type(text.removePrefix("type:")).settle(seconds)
            } else {
                println("tap: $text")
                device.tap(text).settle(seconds)
            }
        }
        println("activities: " + device.activities.joinToString(" > ") { it.javaClass.simpleName })
        println("on screen:")
        device.texts().forEach { println("  $it") }
        println("screenshot: " + device.screenshot("launch").absolutePath)
        device.close()
    }
}

/** A plain main() that runs [LaunchApp] inside Robolectric's sandbox through JUnitCore. */
object AppMain {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(LaunchApp::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
