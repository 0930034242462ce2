package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.long

/** Garden detail, from the garden list: the garden's facts and prices; following it while logged out asks to log in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GardenDetailTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsTheGardenAndFollowingAsksToLogIn() {
        Device.server()
        // A two-bedroom flat for sale beside the garden's three-bedroom one: two layout groups.
        val rooms = Device.store()!!.file("rooms").asJsonArray
        val flat = rooms.map { it.asJsonObject }.first { it.long("id") == 1001L }
        rooms.add(flat.deepCopy().apply { addProperty("id", 1099L); addProperty("bedRoom", 2) })
        device.launchToHome().tap("找小区").settle(3.0)
        device.tap("珠江帝景").settle(4.0)
        assertEquals("GardenDetailActivity", device.top!!::class.java.simpleName)
        val texts = device.texts().toString()
        assertTrue(texts, device.has("别名：帝景苑"))
        assertTrue(texts, device.has("98000"))
        assertTrue(texts, device.has("珠江物业"))
        assertTrue(texts, device.has("查看更多楼盘信息"))

        // The second layout group is picked; once its flat is sold a refresh shows the one left.
        device.swipeUp().tap("3室(1)").settle(1.0)
        flat.addProperty("status", "SOLD")
        device.swipeUp(-2000f).settle(3.0)
        device.swipeUp()
        assertTrue(device.texts().toString(), device.has("2室(1)") && !device.has("3室(1)"))
        device.tapIcon("关注").settle(3.0)
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
    }
}
