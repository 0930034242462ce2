/*
 * Decides whether and how to offer an app update, and downloads the new package with notification
 * progress. checkUpdate loads the config through UpdateConfigLoader and publishes it on
 * canUpdateVersionEvent. It then shows a forced dialog, raises the loading flag for bug-fix
 * updates, or shows an optional UpdateDialog. The optional dialog is limited by counters in
 * UpdatePreference, which UpdateDialog's buttons also write. downloadApk runs on an IO coroutine
 * and mirrors progress into notification id 2. On success it offers a tap-to-install notification
 * and calls Navigator.installApk. On Android O and later the channel from
 * createNotificationChannel must exist before these notifications post; UpdateConfigLoader creates
 * it when constructed.
 */
package app.update

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.prisavex.online.data.bean.UpdateConfigBean
import com.prisavex.online.R
import com.prisavex.online.update.UpdatePreference
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.livedata.ChangeLiveData
import app.livedata.DedupLiveData
import navigation.Navigator
import navigation.installApk
import app.state.SessionStore
import app.util.application
import app.util.currentDate
import app.util.imageLoader
import app.util.pendingIntentFlags
import app.util.resolve
import app.util.scope
import app.util.topActivity

/**
 * Every read returns the same instance, because the backing lazy is held at file level rather than
 * per SessionStore.
 */
val SessionStore.canUpdateVersionEvent: ChangeLiveData<UpdateConfigBean?>
    get() = configEventLazy.value

private val configEventLazy = lazy { ChangeLiveData<UpdateConfigBean?>() }

/**
 * Returns true when a dialog was shown or the bug-fix flag was raised. Returns false with no top
 * activity, no usable config, or a suppressed optional dialog. Passing immediately skips the
 * bug-fix deferral and the daily and count limits, and hides the ignore button.
 */
suspend fun checkUpdate(immediately: Boolean = false): Boolean {

    val activity = topActivity ?: return false

    val state = resolve(UpdateConfigLoader::class, null).awaitImmediately()

    // A null state, or a blank url or version number, counts as no update.
    val success = state?.update == true
            && !state.url.isNullOrBlank()
            && !state.number.isNullOrBlank()
    if (!success) {
        // Clears any earlier config so observers stop showing a pending update.
        SessionStore.canUpdateVersionEvent.setIfChanged(null)
        return false
    }

    SessionStore.canUpdateVersionEvent.setIfChanged(state)

    val forceUpdate = state.forcedUpdate == true
    if (forceUpdate) {
        // A forced update returns here, before the show counters are read or written.
        ForceUpdateDialog(activity, state.url ?: "", state.desc).showWithCancelable(false)
        return true
    }

    // Bug-fix updates are only flagged, unless the check was requested explicitly.
    if (state.updateType == "BUG_FIX" && !immediately) {
        SessionStore.loading.setIfChanged(true)
        return true
    }

    // Any remaining path clears a flag left by an earlier bug-fix check.
    SessionStore.loading.setIfChanged(false)

    // Compared to the stored date by plain equality, so both must come from currentDate's format.
    val currDate = currentDate

    // A new version resets the counters; otherwise the optional dialog shows at most once a day and 3 times.
    if (UpdatePreference.lastShowUpdateVersionCode != state.number) {
        // Example: stored version "1.2" and server version "1.3" reset the counters, and the
        // dialog shows even on a non-immediate check.
        UpdatePreference.lastShowUpdateVersionCode = state.number
        UpdatePreference.lastShowUpdateDate = null
        UpdatePreference.showUpdateCount = 0
    } else {
        // Example: same version, count 2, last shown on an earlier date → the dialog shows. With
        // count 3, or already shown today, it returns false unless immediately.
        if (!immediately
            && (currDate == UpdatePreference.lastShowUpdateDate
                    || UpdatePreference.showUpdateCount >= 3)
        ) {
            return false
        }
    }

    val dialog = UpdateDialog(
        activity,
        !immediately,
        currDate,
        state.number ?: "",
        state.url ?: "",
        state.desc
    )
    // Passing false keeps the dialog open on an outside tap or a back press.
    dialog.showDialog(false)
    return true
}

fun notifyDownloadFailed() {
    if (!imageLoader.areNotificationsEnabled()) {
        return
    }
    // Removes the progress notification, which shares id 2, so the failure replaces it.
    imageLoader.cancel(2)
    // On O and later the builder needs the channel id created by createNotificationChannel.
    val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Notification.Builder(application, "版本更新")
    } else {
        Notification.Builder(application)
    }.apply {
        setContentText("下载失败，请稍后重新尝试")
    }.setContentTitle("版本更新")
        .setSmallIcon(R.drawable.ic_update_notification)
        .setAutoCancel(true)
        .setOnlyAlertOnce(true)
        .build()
    imageLoader.notify(2, notification)
}

/**
 * The install intent is attached only when progress reaches 100 and a file is given. Observer
 * updates from downloadApk pass no file, so they always show the in-progress text.
 */
fun notifyDownloadProgress(progress: Int, file: File? = null) {
    if (!imageLoader.areNotificationsEnabled()) {
        return
    }
    val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Notification.Builder(application, "版本更新")
    } else {
        Notification.Builder(application)
    }.apply {
        setProgress(100, progress, false)
        if (progress >= 100 && file != null) {
            setContentText("下载完成，点击安装")
            setContentIntent(installPendingIntent(file))
        } else {
            setContentText("下载中$progress%")
        }
    }.setContentTitle("版本更新")
        .setSmallIcon(R.drawable.ic_update_notification)
        .setAutoCancel(true)
        .setOnlyAlertOnce(true)
        .build()
    // Reusing id 2 updates one notification in place. setOnlyAlertOnce keeps repeated updates from
    // alerting again.
    imageLoader.notify(2, notification)
}

fun installPendingIntent(apkFile: File): PendingIntent {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val uri: Uri
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Must match a FileProvider declared with this authority, or getUriForFile throws.
        val authority = application.packageName + ".fileprovider"
        uri = FileProvider.getUriForFile(application, authority, apkFile)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    } else {
        uri = Uri.fromFile(apkFile)
    }
    intent.setDataAndType(uri, "application/vnd.android.package-archive")
    // A fixed request code, so every install intent maps to the same PendingIntent slot, handled
    // by pendingIntentFlags.
    return PendingIntent.getActivity(application, 800, intent, pendingIntentFlags)
}

/**
 * Does nothing below O, where notifications need no channel.
 */
fun createNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel("版本更新", "版本更新", NotificationManager.IMPORTANCE_HIGH)
        channel.enableLights(false)
        channel.enableVibration(false)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        channel.setShowBadge(false)
        imageLoader.createNotificationChannel(channel)
    }
}

/**
 * Returns at once; the download has no handle for cancelling or awaiting it.
 */
fun downloadApk(url: String) {
    scope.launch(Dispatchers.IO) {
        val progressData: DedupLiveData<Int> = DedupLiveData()
        // observeForever must be called on the main thread. This observer is never removed.
        withContext(Dispatchers.Main) {
            progressData.observeForever {
                notifyDownloadProgress(it ?: 0)
            }
        }
        // A null result means the download failed.
        val apkFile = downloadFile(url, progressData)
        if (apkFile != null) {
            // On the main thread after the progress values posted there, so the last one doesn't replace it.
            withContext(Dispatchers.Main) { notifyDownloadProgress(100, apkFile) }
            // A null result from installApk also reports failure.
            Navigator.installApk(apkFile) ?: notifyDownloadFailed()
        } else {
            notifyDownloadFailed()
        }
    }
}
