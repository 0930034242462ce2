/*
 * Supplies shared composition values and small effect helpers for screens. ProvideAppContent finds
 * the hosting BaseActivity through findActivity and provides it to its content, along with a
 * PageCounter remembered for that call site and a null overscroll configuration.
 * LaunchChangedEffect uses the flag helpers to tell its first launch apart from later ones.
 */
package app.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import kotlinx.coroutines.CoroutineScope
import ui.base.BaseActivity

/**
 * Locals
 */
val LocalFlag = LocalInspectionMode
/**
 * Null unless a provider such as ProvideAppContent supplies the activity.
 */
val LocalActivity = staticCompositionLocalOf<BaseActivity?> { null }
val LocalStateHolder = staticCompositionLocalOf { PageCounter() }
/**
 * Defaults to a new false state, and ProvideAppContent does not provide this local.
 */
val LocalLaunchedFlag = staticCompositionLocalOf<State<Boolean>> { mutableStateOf(false) }

fun readFlag(flag: MutableState<Boolean>) = flag.value
fun writeFlag(flag: MutableState<Boolean> , value: Boolean) {
    flag.value = value
}
/**
 * Aliases for readFlag and writeFlag that add no extra behavior.
 */
fun isFlagSet(flag: MutableState<Boolean>) = readFlag(flag)
fun setFlagValue(flag: MutableState<Boolean> , value: Boolean) = writeFlag(flag, value)

/**
 * Provides shared composition locals to the screen subtree.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ProvideAppContent(content: @Composable () -> Unit) {
    // If no BaseActivity is found in the chain, LocalActivity is provided as null.
    val activity = LocalContext.current.findActivity()
    CompositionLocalProvider(
        LocalActivity provides activity,
        LocalStateHolder provides remember { PageCounter() },
        LocalOverscrollConfiguration provides null
    ) {
        content()
    }
}

/**
 * Walks the context chain until it reaches the hosting [BaseActivity].
 */
fun Context.findActivity(): BaseActivity? {
    var context = this
    // Each pass unwraps one layer, and a context that is not a ContextWrapper ends the search with
    // null.
    while (context is ContextWrapper) {
        if (context is BaseActivity) return context
        context = context.baseContext
    }
    return null
}

/**
 * Runs the effect after every successful composition, except in inspection mode.
 */
@Composable
fun RunOnceEffect(effect: () -> Unit) {
    val flag = LocalFlag.current
    // LocalFlag is LocalInspectionMode, so previews skip the effect.
    if (!flag) {
        SideEffect(effect)
    }
}

/**
 * Runs the block only when its keys change after the first composition.
 */
@Composable
fun LaunchChangedEffect(vararg key: Any?, block: suspend CoroutineScope.() -> Unit) {
    val firstTimeState = remember { mutableStateOf(false) }
    LaunchedEffect(*key) {
        // On the first launch with key a, the code only sets the flag. When a changes to b, the
        // effect restarts, finds the flag true and runs block.
        if (isFlagSet(firstTimeState)) {
            block()
        } else {
            setFlagValue(firstTimeState, true)
        }
    }
}
