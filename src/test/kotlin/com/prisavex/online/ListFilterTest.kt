package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The rent home's 位置 dropdown: a metro station narrows the list to the rooms near it; 重置 brings the others back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ListFilterTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aStationNarrowsTheRentList() {
        Device.server()
        device.launchToHome().tap("租房").settle(3.0)
        assertTrue(device.texts().toString(), device.has("整租 珠江帝景 一房一厅"))
        device.tap("位置").tap("地铁").tap("2号线").tap("江南西").tap("确认").settle(2.0)
        assertTrue(device.texts().toString(), device.has("整租 江南新苑 两房"))
        assertFalse(device.has("整租 珠江帝景 一房一厅"))
        assertFalse(device.has("合租 星河湾 主卧"))
        device.tap("位置(1)").tap("重置").settle(2.0)
        assertTrue(device.texts().toString(), device.has("整租 珠江帝景 一房一厅"))
    }
}
