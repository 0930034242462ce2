package com.prisavex.online

import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.bean.filter.FilterBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import filter.buildPriceFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The base layer's price filter: what a list request carries for the chosen price. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseLayerApp::class)
class BaseLayerPriceFilterTest {
    @Test
    fun priceFilterSendsTheChosenOptionOrTheOrderedCustomRange() {
        val filter = CommonFilterBean(priceList = mutableListOf(FilterBean("100-200万", "p2"), FilterBean("200-300万", "p3")))
            .buildPriceFilter(HouseTypeEnum.SALE)
        filter.addFilters(listOf("b2", "ps300-pe200"))
        assertEquals(listOf("ps200-pe300"), filter.getFilter())

        val copy = filter.copyFilter()
        filter.addFilters(listOf("p3"))
        assertEquals(listOf("p3"), filter.getFilter())
        assertEquals(listOf("ps200-pe300"), copy.getFilter())

        filter.reset()
        assertEquals(emptyList<String>(), filter.getFilter())
    }
}
