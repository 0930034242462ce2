/*
 * Loads the app configuration through MainRepo's getAppConfig and unwraps it with dataOrNull, so
 * the value may be null.
 */
package com.prisavex.online.data.bean.main

import app.util.AsyncLoader
import app.util.resolve
import repository.MainRepo

class AppConfigLoader : AsyncLoader<AppConfigBean?>() {

    /**
     * Falls back to awaitImmediately when the base await yields null.
     */
    override suspend fun await(): AppConfigBean? = super.await() ?: awaitImmediately()

    override suspend fun onLoadAsync(): AppConfigBean? = resolve<MainRepo>().run {
        getAppConfig().dataOrNull()
    }
}
