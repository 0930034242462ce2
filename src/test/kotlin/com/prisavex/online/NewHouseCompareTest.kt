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

/** Two new houses added to compare from their details, both picked in the compare list, compared. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewHouseCompareTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun comparesTwoNewHouses() {
        Device.server()
        device.launchToHome().tap("新房").settle(3.0)
        device.tap("海珠湾壹号").settle(3.0).tap("对比").settle(2.0)
        assertEquals("NewHouseCompareListActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("已选（1/4）"))
        device.top!!.onBackPressed()
        device.settle(1.0).top!!.onBackPressed()
        device.settle(1.0).tap("番禺悦江府").settle(3.0).tap("对比").settle(2.0)
        // The list keeps both houses, newest first; the one opened last is picked, the first one
        // is picked with its box (which has no text).
        assertTrue(device.texts().toString(), device.has("海珠湾壹号") && device.has("番禺悦江府"))
        val list = device.top!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.compareCheck)!!.performClick()
        device.settle(1.0)
        assertTrue(device.texts().toString(), device.has("已选（2/4）"))
        device.tap("已选（2/4）").settle(3.0)
        assertEquals("NewHouseCompareResultActivity", device.top!!::class.java.simpleName)
        // One column per house: both addresses are in the table.
        assertTrue(device.texts().toString(), device.has("楼盘对比") && device.has("番禺区市桥大道200号") && device.has("海珠区滨江东路66号"))
    }
}
