// Stand-in for Bugly's crash report SDK (com.tencent.bugly:crashreport), whose native code and
// report server can't be had here: a caught exception is written to the log instead of uploaded.
package com.tencent.bugly.crashreport

import android.util.Log

object CrashReport {
    @JvmStatic
    fun postCatchedException(throwable: Throwable) {
        Log.w("CrashReport", "caught exception", throwable)
    }
}
