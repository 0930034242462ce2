/*
 * Sets the new-task and clear-top flags on any intent passed to it.
 */
package com.prisavex.online

import android.content.Intent

object FlagsSetter : (Intent) -> Unit {
  override fun invoke(intent: Intent) {
    intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
  }
}
