package com.prisavex.online

import com.prisavex.online.data.activity.KFFeatureListPage
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.residence.ResidenceCommentBean
import navigation.Navigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A listing's features (房源特色), opened by the route the sale and rent details use for "查看更多":
 * each broker's comment with one tab per point; a tab shows its text.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeatureListTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsEachPointOfTheBrokersComment() {
        Device.server()
        device.launchToHome()
        val broker = BrokerBean(id = 502, name = "王志强", storeName = "海珠滨江店", brokerSource = "PRISAVEX")
        val room = ResidenceBean(
            id = 1001, bizType = HouseTypeEnum.SALE, broker = broker,
            roomCommentList = listOf(
                ResidenceCommentBean(
                    broker = broker, roomId = 1001,
                    itemVoList = listOf(
                        ResidenceCommentBean.ItemVo("江景一线，客厅正对珠江", "房源亮点"),
                        ResidenceCommentBean.ItemVo("步行五分钟到地铁站", "交通出行"),
                    ),
                ),
                // A broker's comment without points shows the broker alone.
                ResidenceCommentBean(
                    broker = BrokerBean(id = 503, name = "李明", storeName = "海珠滨江店", brokerSource = "PRISAVEX"),
                    roomId = 1001, itemVoList = emptyList(),
                ),
            ),
        )
        Navigator.navigate(KFFeatureListPage::class, room)
        device.settle(3.0)
        assertEquals("FeatureListActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("江景一线，客厅正对珠江"))
        assertTrue(device.has("李明"))
        device.tap("交通出行")
        assertTrue(device.has("步行五分钟到地铁站"))
        assertFalse(device.has("江景一线，客厅正对珠江"))
    }
}
