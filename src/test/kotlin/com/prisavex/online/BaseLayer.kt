package com.prisavex.online

import app.network.CallFactoryProvider
import app.util.resolve
import com.prisavex.online.base.network.Response
import com.squareup.moshi.Types
import ui.base.BaseApplication
import java.lang.reflect.Type

/** The base layer's own start-up (Koin modules from ServiceLoader), without the app's extras. */
class BaseLayerApp : BaseApplication() {
    override fun initExtra() {}
}

val stringResponse: Type = Types.newParameterizedType(Response::class.java, String::class.java)

/** Reads [json] as the base layer's network calls read an answer. */
fun <T> parse(json: String, type: Type): T =
    resolve<CallFactoryProvider>().callFactory.adapter<T>(type).fromJson(json)!!
