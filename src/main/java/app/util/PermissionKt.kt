/*
 * Defines permission groups and suspend helpers that request location, notification and other
 * runtime permissions through the current top activity and return whether access was granted.
 * requestPermissionDialog instead shows an explanatory dialog first and runs the given action in
 * the activity's lifecycle scope once every permission is held.
 */
package app.util

import android.Manifest
import android.os.Build
import androidx.lifecycle.lifecycleScope
import app.dialog2.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import navigation.Launcher
import navigation.Navigator
import navigation.openLocationSettings

val locationPermissions = listOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

val storagePermissions: List<String> = buildList {
    // READ_MEDIA_IMAGES applies from API 33 and READ_EXTERNAL_STORAGE below it, so the list always
    // holds exactly one entry.
    add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)
}

val cameraPermissions = listOf(
    Manifest.permission.CAMERA
)

suspend fun requestLocationPermission(
    title: String = "\u201C示例应用\u201D想访问您的位置",
    message: String = "选择城市、地图定位等功能需要使用到您的位置信息"
): Boolean {
    return Permission.requestWithRationale(locationPermissions, title, message)
}

suspend fun ensureLocationServiceEnabled(): Boolean {
    return if (isGpsEnabled) {
        true
    } else {
        // Suspends until the settings launch calls back, then reads isGpsEnabled again, so the
        // result shows whether location was switched on there.
        suspendCancellableCoroutine { cont ->
            Launcher.launch(Navigator.openLocationSettings()) {
                cont.resume(isGpsEnabled)
            }
        }
    }
}

suspend fun requestNotifyPermission(): Boolean {
    if (imageLoader.areNotificationsEnabled()) {
        return true
    }
    // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older versions disabled
    // notifications end in false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        return topActivity?.let { activity ->
            val perms = activity.requestPermissions(listOf(Manifest.permission.POST_NOTIFICATIONS))
            // Granted only if no entry in the result map is false; an empty map counts as granted,
            // and with no top activity the result is false.
            suspendCancellableCoroutine<Boolean> { cont ->
                cont.resume(perms.filter { !it.value }.isEmpty())
            }
        } ?: false
    }
    return false
}

fun requestPermissionDialog(
    title: String = "\u201C示例应用\u201D想访问您的位置",
    message: String = "城市定位需要使用到您的位置信息",
    confirmText: String = "同意",
    cancelText: String = "不同意",
    permissions: List<String> = locationPermissions,
    action: suspend CoroutineScope.() -> Unit = {}
) {
    if (Permission.hasAllPermissions(permissions)) {
        // All permissions are already held, so the action runs at once with no dialog; the !!
        // throws if there is no top activity.
        topActivity!!.lifecycleScope.launch(block = action)
    } else {
        topActivity!!.let {
            AlertDialog(it)
                .addTitle(title)
                .addMessage(message)
                .addConfirm(confirmText) {
                    it.dismiss()
                    // The request runs in whatever activity is on top after the dialog closes, and
                    // the action runs only if every permission was granted.
                    topActivity!!.lifecycleScope.launch {
                        if (Permission.requestPermission(permissions)) {
                            action()
                        }
                    }
                }
                .addCancel(cancelText) {
                    it.dismiss()
                }
                .show()
        }
    }
}
