package com.prisavex.online

import app.network.CallFactoryProvider
import app.network.apiCall
import app.state.LoginState
import app.state.SessionStore
import app.util.resolve
import com.prisavex.online.base.network.NullableResponse
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.bean.filter.FilterBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isLogin
import com.squareup.moshi.Types
import filter.buildPriceFilter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import ui.base.BaseApplication
import java.lang.reflect.Type

/** The rules of the base layer that every screen rests on, with Koin started as the app starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseLayerTest.App::class)
class BaseLayerTest {
    /** The base layer's own start-up (Koin modules from ServiceLoader), without the app's extras. */
    class App : BaseApplication() {
        override fun initExtra() {}
    }

    /** Robolectric makes a new application for each test in one JVM: Koin starts with each one. */
    @After
    fun stopApp() {
        stopKoin()
    }

    private val stringResponse: Type = Types.newParameterizedType(Response::class.java, String::class.java)

    private fun <T> parse(json: String, type: Type): T =
        resolve<CallFactoryProvider>().callFactory.adapter<T>(type).fromJson(json)!!

    @Test
    fun envelopeSucceedsOnlyOnC0000AndAResultWhereOneIsRequired() {
        assertTrue(parse<Response<String>>("""{"status":"C0000","message":"","result":"YES"}""", stringResponse).isSuccess)
        assertFalse(parse<Response<String>>("""{"status":"C0000","message":""}""", stringResponse).isSuccess)
        val nullable = Types.newParameterizedType(NullableResponse::class.java, String::class.java)
        assertTrue(parse<NullableResponse<String>>("""{"status":"C0000"}""", nullable).isSuccess())
        val offShelf = parse<Response<String>>("""{"status":"E1005","message":"内容已下架","result":"x"}""", stringResponse)
        assertFalse(offShelf.isSuccess())
        assertEquals("内容已下架", offShelf.msg())
    }

    @Test
    fun loginNeedsIdTokenAndPhoneDescAndE0008LogsOut() = runBlocking {
        UserPreference.id = "7"
        UserPreference.token = "token-7"
        assertFalse(UserPreference.isLogin())
        UserPreference.phoneDesc = "138****0000"
        assertTrue(UserPreference.isLogin())

        apiCall { parse<Response<String>>("""{"status":"E0001","message":"已关注"}""", stringResponse) }
        assertTrue(UserPreference.isLogin())

        val expired = apiCall { parse<Response<String>>("""{"status":"E0008","message":"请先登录"}""", stringResponse) }
        assertFalse(expired.isSuccess)
        assertFalse(UserPreference.isLogin())
        ShadowLooper.idleMainLooper()
        assertEquals(LoginState.Logout, SessionStore.loginState.value)
    }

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
