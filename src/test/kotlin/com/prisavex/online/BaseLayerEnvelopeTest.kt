package com.prisavex.online

import com.prisavex.online.base.network.NullableResponse
import com.prisavex.online.base.network.Response
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The base layer's answer envelope, with Koin started as the app starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseLayerApp::class)
class BaseLayerEnvelopeTest {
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
}
