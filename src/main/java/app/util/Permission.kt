/*
 * Requests runtime permissions for the topmost activity tracked in AppState, suspending until the
 * outcome is known. requestWithRationale may first show a consent dialog and then hands off to
 * requestPermissionWithDialog. Both request paths call the activity's requestPermissions and
 * collect the denied keys. They then resolve to true, to false, or, after a detour to the app
 * settings page, to a fresh hasAllPermissions check. The check helpers read topActivity as well,
 * so they return false when no activity is tracked.
 */
package app.util

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.dialog2.AlertDialog
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import navigation.Launcher
import navigation.Navigator
import navigation.openAppSettings
import ui.base.BaseActivity

object Permission {
  /**
   * 是否拥有所有权限
   */
  fun hasAllPermissions(permissions: List<String>): Boolean {
    val activity = topActivity ?: return false
    // Any missing permission makes the result false; an empty list gives true once an activity
    // exists.
    return permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
  }


  /**
   * 是否所有权限都应该显示请求权限的原因
   */
  fun noneShouldShowRationale(permissions: List<String>): Boolean {
    val activity = topActivity ?: return false
    // Gives true only when every listed permission should show a rationale; an empty list also
    // gives true.
    return permissions.all { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
  }


  suspend fun requestPermission(permissions: List<String>): Boolean {
    val activity = topActivity ?: return false
    val result = activity.requestPermissions(permissions)
    return suspendCancellableCoroutine { continuation ->
      val deniedPermission = result.filterValues { !it }.mapNotNull { it.key }
      // Example: if two permissions are asked and one is denied with a false rationale check, the
      // settings page opens and the result is decided on return.
      if (deniedPermission.isEmpty()) {
        continuation.resume(true)
      } else if (!noneShouldShowRationale(deniedPermission)) {
        // 前往权限设置页重新请求权限
        Launcher.launch(Navigator.openAppSettings(), activity) { _, _ ->
          continuation.resume(hasAllPermissions(permissions))
        }
      } else {
        // 权限请求失败，并且所有被拒绝的权限都应该显示请求权限的原因
        continuation.resume(false)
      }
    }
  }


  suspend fun requestPermissionWithDialog(
    activity: BaseActivity,
    permissions: List<String>,
    title: String,
    message: String
  ): Boolean {
    val result = activity.requestPermissions(permissions)
    return suspendCancellableCoroutine { continuation ->
      val deniedPermission = result.filterValues { !it }.mapNotNull { it.key }
      if (deniedPermission.isEmpty()) {
        continuation.resume(true)
      } else if (!noneShouldShowRationale(deniedPermission)) {
        // 申请失败，弹窗说明原因，看是否要去系统设置页自己打开
        AlertDialog(activity)
          .addAgreement(title)
          .addMessage(message)
          .addConfirm("去设置") {
            it.dismiss()
            // After returning from settings, every originally requested permission is checked
            // again, not only the denied ones.
            Launcher.launch(Navigator.openAppSettings(), activity) { _, _ ->
              continuation.resume(hasAllPermissions(permissions))
            }
          }
          .addCancel("不允许") {
            it.dismiss()
            continuation.resume(false)
          }
          .show()
      } else {
        // 权限请求失败，并且所有被拒绝的权限都应该显示请求权限的原因
        continuation.resume(false)
      }
    }
  }


  suspend fun requestWithRationale(permissions: List<String>, title: String, message: String): Boolean {
    val activity = topActivity ?: return false
    // The dialog appears only when every permission passes the shouldShowRequestPermissionRationale check; otherwise the request
    // goes ahead directly.
    val agree = suspendCancellableCoroutine<Boolean> { continuation ->
      // 应该显示请求理由 (用户之前拒绝了请求权限)
      if (noneShouldShowRationale(permissions)) {
        AlertDialog(activity)
          .addAgreement(title)
          .addMessage(message)
          .addConfirm("同意") {
            it.dismiss()
            continuation.resume(true)
          }
          .addCancel("不同意") {
            it.dismiss()
            continuation.resume(false)
          }
          .show()
      } else {
        continuation.resume(true)
      }
    }

    // 没有同意申请权限
    if (!agree) return false

    // The same title and message are reused, so a second dialog can appear if a denied permission
    // needs no rationale.
    return requestPermissionWithDialog(activity, permissions, title, message)
  }
}
