/*
 * Extension helpers for activities: they start activity-result contracts under keys from a shared
 * counter, either suspending until the result arrives or passing it to a callback, and they also
 * finish with a result and set status-bar flags. Each launch registers its own launcher and
 * unregisters it once the result is back, so registrations do not pile up.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import java.io.Serializable
import java.lang.reflect.ParameterizedType
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Shared by every key request; getAndIncrement keeps keys unique across threads, e.g. "kf_rq#0"
 * then "kf_rq#1".
 */
val requestCounter: AtomicInteger = AtomicInteger(0)
val contractFactory: ActivityResultContracts.StartActivityForResult by lazy { ActivityResultContracts.StartActivityForResult() }
val resultContract: ActivityResultContracts.RequestMultiplePermissions by lazy { ActivityResultContracts.RequestMultiplePermissions() }

fun requestKey(): String {
    return nextRequestKey()
}

/**
 * A non-null result goes under "RESULT_KEY" in the reply intent; with null the caller gets
 * RESULT_OK and no data.
 */
fun Activity.setResultAndFinish(result: Serializable?) {
    if (result == null) {
        setResult(Activity.RESULT_OK)
    } else {
        setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_KEY", result))
    }

    finish()
}

fun <T> Any.getActualClassArguments(position: Int = 0): Class<T> {
    return (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[position] as Class<T>
}

private fun nextRequestKey() = "kf_rq#" + requestCounter.getAndIncrement()

/**
 * Suspends until the contract's callback resumes with the output; the finally block drops the
 * registration on resume, failure or cancellation alike.
 */
suspend fun <I, O> ComponentActivity.launch(contract: ActivityResultContract<I, O>, input: I): O {
    var caller: ActivityResultLauncher<I>? = null
    val result = try {
        suspendCancellableCoroutine<O> { cont ->
            val launcher = activityResultRegistry.register(nextRequestKey(), contract, ActivityResultCallback<O> {
                cont.resume(it)
            })
            caller = launcher
            launcher.launch(input)
        }
    } finally {
        caller?.unregister()
        caller = null
    }
    return result
}


fun <I, O> ComponentActivity.launchWithCallback(
    contract: ActivityResultContract<I, O>,
    input: I,
    output: ActivityResultCallback<O>
) {
    /*总结：
    在创建时，添加activityRegistry注册。

    注册器创建成功会返回 ActivityResultLauncher 实例，即{act}

    在回调后，使用ActivityResultLauncher实例解除注册
    */
    var act: ActivityResultLauncher<I>? = null

    // The callback unregisters its own launcher after passing on the output, so each registration
    // is used once.
    val launcher = activityResultRegistry.register(nextRequestKey(), contract, ActivityResultCallback<O> {
        output.onActivityResult(it)
        act?.unregister()
        act = null
    })
    act = launcher
    // If launching throws, no callback will ever come, so the launcher is unregistered here before
    // the exception is rethrown.
    try {
        launcher.launch(input)
    } catch (e: Exception) {
        launcher.unregister()
        act = null
        throw e
    }
}


  fun ComponentActivity.launchActivityForResult(
    intent: Intent,
    output: ActivityResultCallback<ActivityResult>
) {
    launchWithCallback(contractFactory, intent, output)
}



     suspend fun ComponentActivity.requestPermissions(permissions: List<String>) =
        launch(resultContract, permissions.toTypedArray())

/**
 * @transparent 决定 是否背景透明
 * @darkText  决定 文字颜色 是否变暗黑
 */
fun Activity.setStatusBarStyle(transparent: Boolean, darkText: Boolean) {
    // Flags start empty and are written in one assignment, replacing earlier ones; e.g.
    // transparent=false, darkText=true on API 23+ leaves only LIGHT_STATUS_BAR.
    var systemUiVisibility: Int = View.SYSTEM_UI_FLAG_VISIBLE
    if (transparent) {
        this.window.statusBarColor = Color.TRANSPARENT
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
    // The light-status-bar flag exists only from API 23, so darkText does nothing below it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (darkText) {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    this.window.decorView.systemUiVisibility = systemUiVisibility
}
