/*
 * Builds the session map that is serialized into each event report, using tracker state, the
 * device-report response and the stored token.
 */
package repository

import app.state.EventTracker
import app.util.resolve
import com.prisavex.online.data.preferences.UserPreference
import java.text.SimpleDateFormat
import java.util.Locale

fun commonParams(): Map<String, String> {
    val params = HashMap<String, String>()
    // If any exception is thrown, filling stops and only the keys set before it are returned.
    try {
        params["id"] = EventTracker.sessionId
        params["time"] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(EventTracker.appStartTime)
        // Before a device report has succeeded, source falls back to direct and maxAge falls back
        // to 0.
        val source = resolve<EventRepo>().moniBean?.session?.source ?: "direct"
        val maxAge = resolve<EventRepo>().moniBean?.session?.maxAge ?: 0
        params["source"] = source
        params["maxAge"] = maxAge.toString()
        val sessionId = UserPreference.token
        if (!sessionId.isNullOrEmpty()) {
            params["sid"] = sessionId
        }
    } catch (e: Exception) {
    }
    return params
}
