/*
 * Extension functions on Navigator build system intents for installing an apk, dialing, and
 * opening app, notification or location settings. Each function passes its intent to
 * startIntentForResult and returns that LoginResult. Notification settings fall back to the app
 * details page when the first intent cannot be resolved.
 */
package navigation

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import app.util.AppState
import java.io.File

/**
 * Attempt to install an app apk file.
 */
fun Navigator.installApk(file: File): LoginResult {
    val intent = Intent(Intent.ACTION_VIEW)
    val fileUri: Uri
    if (Build.VERSION.SDK_INT >= 24) {
        fileUri = FileProvider.getUriForFile(AppState.application, "${AppState.application.packageName}.fileprovider", file)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    } else {
        fileUri = Uri.fromFile(file)
    }
    // This MIME type routes the intent to the package installer.
    intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
    return startIntentForResult(intent)
}
fun Navigator.dialUri(uri:Uri): LoginResult {
  val intent = Intent(Intent.ACTION_DIAL)
  intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
  intent.data = uri
  return startIntentForResult(intent)
}
fun Navigator.dialPhone(phone:String?): LoginResult {
  val intent = Intent(Intent.ACTION_DIAL)
  intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
  // The number is inserted as given, so "123" becomes tel:123.
  intent.data = "tel:$phone".toUri()
  return startIntentForResult(intent)
}
fun Navigator.openAppSettings(): LoginResult {
  val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
  // The package: scheme selects this app's own details page.
  intent.data = "package:${AppState.application.packageName}".toUri()
  return startIntentForResult(intent)
}
fun Navigator.openNotificationSettings(): LoginResult {
  val intent: Intent
  // From O the package is passed in EXTRA_APP_PACKAGE; before that it goes in "app_package". Both
  // branches add "app_uid".
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
    intent.putExtra(Settings.EXTRA_APP_PACKAGE, AppState.application.packageName)
    intent.putExtra("app_uid", AppState.application.applicationInfo.uid)
  } else {
    intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
    intent.putExtra("app_package", AppState.application.packageName)
    intent.putExtra("app_uid", AppState.application.applicationInfo.uid)
  }
  val result = startIntentForResult(intent)
  // Returned directly when some activity can handle the intent.
  if (result.canResolve()) return result
  // fall back to the general app settings page
  return openAppSettings()
}
fun Navigator.openLocationSettings(): LoginResult {
  return startIntentForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}
