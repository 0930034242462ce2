/*
 * Tracks app sessions from activity lifecycle callbacks. When a stop leaves AppState reporting the
 * app out of the foreground, it stamps EventTracker.lastEnterTime. The next activity start
 * measures the time away, replaces sessionId after more than 30 seconds, and resets the start
 * time. Each BaseActivity also gets a page-statistics event when it is created.
 */
package com.prisavex.online

import android.app.Activity
import android.os.Bundle
import app.analytics.PageStatisticsEvent
import app.analytics.SdkInit
import app.state.EventTracker
import app.util.ActivityLifecycleAdapter
import app.util.AppState
import java.util.UUID
import ui.base.BaseActivity

class ActivityTracker : ActivityLifecycleAdapter() {
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    if (activity is BaseActivity) {
      PageStatisticsEvent(activity, SdkInit.channel)
    }
  }

  override fun onActivityStarted(activity: Activity) {
    super.onActivityStarted(activity)

    when {
      // A zero lastEnterTime means no background stamp is pending, so starts between foreground
      // activities leave the session alone. For example, returning after 45000 ms gives a new id,
      // while returning after 10000 ms keeps the old one.
      EventTracker.lastEnterTime > 0 -> {
        val duration = System.currentTimeMillis() - EventTracker.lastEnterTime
        // A new session starts after more than 30 seconds in the background
        if (duration > 30_000) {
          EventTracker.sessionId = UUID.randomUUID().toString()
        }
        EventTracker.lastEnterTime = 0
        EventTracker.appStartTime = System.currentTimeMillis()
      }
    }
  }

  override fun onActivityStopped(activity: Activity) {
    super.onActivityStopped(activity)

    when {
      !AppState.isAppForeground -> {
        EventTracker.lastEnterTime = System.currentTimeMillis()
      }
    }
  }
}
