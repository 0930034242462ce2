package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A keyword searched on the search page's rent tab shows in that tab's history the next time. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RentSearchHistoryTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aSearchedKeywordShowsInHistory() {
        Device.server()
        device.launchToHome().tap("输入小区、商圈或地铁站开始找房").tap("租房")
        device.type("海景").tap("直接搜索").settle(3.0)
        device.launchToHome().tap("输入小区、商圈或地铁站开始找房").tap("租房").settle(2.0)
        assertTrue(device.texts().toString(), device.has("历史搜索") && device.has("海景"))
    }
}
