package com.prisavex.online

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Two sale houses added to compare from their details, both picked in the compare list, compared. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaleCompareTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun comparesTwoSaleHouses() {
        Device.server()
        device.launchToHome().tap("首页").tap("二手房").settle(3.0)
        device.tap("天河北苑 两房").settle(4.0)
        // The compare icon of the title bar has no description: it sits left of the follow icon.
        device.tapIcon("关注", -38f).settle(2.0)
        assertEquals("SaleCompareListActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("已选（1/4）"))
        device.top!!.onBackPressed()
        device.settle(1.0).top!!.onBackPressed()
        device.settle(1.0).tap("江南新苑 三房").settle(4.0).tapIcon("关注", -38f).settle(2.0)
        // The list keeps both houses, newest first; the one opened last is picked, the other is
        // picked with its box (which has no text).
        assertTrue(device.texts().toString(), device.has("天河北苑 两房") && device.has("江南新苑 三房"))
        val list = device.top!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.compareCheck)!!.performClick()
        device.settle(1.0)
        assertTrue(device.texts().toString(), device.has("已选（2/4）"))
        device.tap("已选（2/4）").settle(3.0)
        assertEquals("SaleCompareResultActivity", device.top!!::class.java.simpleName)
        // One column per house: both total prices are in the table.
        assertTrue(device.texts().toString(), device.has("房源对比") && device.has("545万") && device.has("520万"))
    }
}
