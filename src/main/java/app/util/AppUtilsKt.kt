/*
 * Reads display, device and package facts through the Application held in AppState and turns them
 * into ready-to-use values. Unit conversions, screen sizes and package versions are recomputed on
 * every read. Environment, status bar and emulator checks go through lazy, so they are computed
 * once on first read and then kept. Several lookups catch failures and return a fixed fallback
 * instead of throwing.
 */
package app.util

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Process
import android.webkit.WebSettings
import androidx.core.app.NotificationManagerCompat
import androidx.core.location.LocationManagerCompat
import com.prisavex.online.base.config.EnvType
import java.io.File

/**
 * Scales by display density without rounding, so 10f at density 2.75 gives 27.5f.
 */
val Float.dp: Float
    get() = (this * AppState.application.resources.displayMetrics.density)

/**
 * Adding 0.5 before truncating rounds to the nearest pixel: 10 at density 2.625 gives 26.25 + 0.5
 * = 26.75, which becomes 26.
 */
val Int.dp: Int
    get() = (this * AppState.application.resources.displayMetrics.density + 0.5F).toInt()

/**
 * A single NotificationManagerCompat for the application, created on first access.
 */
val imageLoader: NotificationManagerCompat by lazy { NotificationManagerCompat.from(AppState.application) }

/**
 * From API 31 (S) each PendingIntent must state its mutability, so FLAG_IMMUTABLE is added there;
 * older versions get only FLAG_UPDATE_CURRENT.
 */
val pendingIntentFlags =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }

@get:JvmName("getScreenHeight")
val screenHeight: Int
    get() = AppState.application.resources.displayMetrics.heightPixels

@get:JvmName("getScreenWidth")
val screenWidth: Int
    get() = AppState.application.resources.displayMetrics.widthPixels

/**
 * True when the EnvType resolved from Koin compares greater than Staging. Any failure, such as
 * Koin not being started or no EnvType being defined, yields false, and the answer is fixed after
 * the first read.
 */
val isDevEnv by lazy {
    try {
        resolve(EnvType::class, null) > EnvType.Staging
    } catch (e: Throwable) {
        false
    }
}

val statusBarHeightDp by lazy {
    try {
        val resources = AppState.application.resources
        // getIdentifier returns 0 when the resource is absent, and getDimensionPixelSize then
        // throws, which sends control to the fallback.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeightPx = resources.getDimensionPixelSize(resourceId)
        // Pixels divided by density give dp, e.g. 72 px at density 3 gives 24f.
        statusBarHeightPx / AppState.application.resources.displayMetrics.density
    } catch (e: Throwable) {
        25F
    }
}

val statusBarHeightPx by lazy {
    try {
        val resources = AppState.application.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        resources.getDimensionPixelSize(resourceId)
    } catch (e: Throwable) {
        // Same fallback as statusBarHeightDp, converted to pixels with the rounding of Int.dp.
        25.dp
    }
}

val Float.sp: Float
    get() = (this * AppState.application.resources.displayMetrics.scaledDensity)

/**
 * Truncates rather than rounds, unlike Int.dp, so 15 at scaledDensity 2.5 gives 37.5, which
 * becomes 37.
 */
val Int.sp: Int
    get() = (this * AppState.application.resources.displayMetrics.scaledDensity).toInt()

val userAgent: String
    get() {
        // The default WebView user agent is tried first; if that throws, the JVM http.agent
        // property is used.
        val userAgent = try {
            WebSettings.getDefaultUserAgent(AppState.application)
        } catch (e: Exception) {
            System.getProperty("http.agent")
        }
        // Non-printable and non-ASCII characters are escaped as \uXXXX
        val sb = StringBuffer()
        var i = 0
        val length = userAgent.length
        while (i < length) {
            val c = userAgent[i]
            if (c.code > 31 && c.code < 127) {
                sb.append(c)
            } else {
                sb.append(
                    String.format(
                        "\\u%04x",
                        Integer.valueOf(c.code)
                    )
                )
            }
            i++
        }
        return sb.toString()
    }

val versionCode: Int
    get() = AppState.application.run {
        packageManager.getPackageInfo(packageName, 0).versionCode
    }

val versionName: String
    get() = AppState.application.run {
        packageManager.getPackageInfo(packageName, 0).versionName!!
    }

/**
 * The first x86 ABI found returns true at once; otherwise the build fingerprint and model strings
 * decide.
 */
val isEmulator: Boolean by lazy {
    try {
        val abis = Build.SUPPORTED_ABIS
        for (abi in abis) {
            if (abi.startsWith("x86")) {
                return@lazy true
            }
        }
        Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
    } catch (e: Throwable) {
        false
    }
}

val isGpsEnabled: Boolean
    get() = LocationManagerCompat.isLocationEnabled(AppState.application.getSystemService(Context.LOCATION_SERVICE) as LocationManager) //检查手机是否开启定位

/**
 * Processes declared with android:process get a name that differs from the package name, so only
 * the main process compares equal.
 */
val Context.isMainProcess: Boolean
    get() = packageName == currentProcessName

val isWifiEnabled2: Boolean
    get() {
        return try {
            val wifiManager = AppState.application.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiManager.isWifiEnabled
        } catch (e: Exception) {
            false
        }
    }

val Context.currentProcessName: String
    get() {
        // API 28 and above expose the process name directly; older versions read it from /proc.
        if (Build.VERSION.SDK_INT >= 28) return Application.getProcessName()
        try {
            // First line of the process command line, trimmed of whitespace and NUL padding
            return File("/proc/${Process.myPid()}/cmdline").bufferedReader().use { reader ->
                reader.readLine().trim { it.isWhitespace() || it == '\u0000' }
                    .ifEmpty { packageName }
            }
        } catch (e: Throwable) {
            // Any read failure falls back to the package name, which makes isMainProcess report
            // true.
            return packageName
        }
    }
