/*
 * Forwards each error reported to this ErrorListener to Bugly as a caught exception.
 */
package app.glue

import com.tencent.bugly.crashreport.CrashReport
import ui.base.ErrorListener

class CrashReporter : ErrorListener {
    override fun onError(throwable: Throwable) {
        CrashReport.postCatchedException(throwable)
    }
}
