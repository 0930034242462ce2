package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Garden detail, 位置及周边: the cards of the places around the garden, nearest first, with their distances. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GardenSurroundTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsThePlacesAroundTheGarden() {
        Device.server()
        device.launchToHome().tap("找小区").settle(3.0)
        device.tap("珠江帝景").settle(4.0)
        assertEquals("GardenDetailActivity", device.top!!::class.java.simpleName)
        repeat(6) { if (!device.has("位置及周边")) device.swipeUp() }
        device.swipeUp(400f)
        val texts = device.texts()
        assertTrue(texts.toString(), "地铁" in texts)
        // The two stations nearest the garden (23.1182, 113.3301), with their straight-line distances.
        assertEquals(listOf("猎德(地铁站)", "617m", "珠江新城(地铁站)", "833m"), texts.dropWhile { it != "地铁" }.drop(1).take(4))
    }
}
