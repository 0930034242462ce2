package com.prisavex.online

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Booking a viewing from the new-house detail: log in, pick a visit date, give a name, submit;
 * the reservation then shows under my reservations, where a left swipe cancels it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReserveTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun bookAViewingThenCancelIt() {
        Device.server()
        device.launchToHome().tap("新房").settle(3.0)
        device.tap("海珠湾壹号").settle(3.0)
        device.tap("预约看房").settle(2.0)
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
        device.logInWithSms("13800007301").settle(3.0)
        assertEquals("AddReverseActivity", device.top!!::class.java.simpleName)
        device.tap("看房时间").settle(2.0)
        // Turning the device closes the open sheet (its pick would go to the page that is gone).
        device.rotate()
        assertFalse(device.texts().toString(), device.has("明天"))
        device.tap("看房时间").settle(2.0)
        device.tap("明天").settle(2.0)
        device.typeInto("请输入您的称呼", "王先生")
        device.tap("提交预约").settle(3.0)
        assertEquals("NewHouseDetailActivity", device.top!!::class.java.simpleName)

        // Booking again says it is already booked and leads to the reservation list.
        device.tap("预约看房").settle(2.0)
        device.tap("查看预约记录").settle(3.0)
        assertEquals("MyReverseActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("海珠湾壹号") && device.has("待看房"))
        assertTrue(device.texts().toString(), device.texts().any { it.startsWith("预约时间：") && it.contains("明天") })

        swipeLeftOnRow()
        device.tap("取消预约").settle(1.0)
        device.tap("确定").settle(3.0)
        assertTrue(device.texts().toString(), device.has("已取消") && !device.has("待看房"))
    }

    /** Drags the shown reservation row to the left, as a finger does to reveal its menu. */
    private fun swipeLeftOnRow() {
        val root = device.top!!.window.decorView
        fun find(view: View): View? = when {
            view.javaClass.simpleName == "SwipeMenuLayout" && view.isShown -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val row = find(root)!!
        val at = IntArray(2).also { row.getLocationInWindow(it) }
        val y = at[1] + row.height / 2f
        val x = at[0] + row.width - 40f
        val now = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20L, MotionEvent.ACTION_MOVE, x - 50f * i, y, 0))
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x - 500f, y, 0))
        device.settle(1.0)
    }
}
