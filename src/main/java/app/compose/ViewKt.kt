/*
 * Helpers for hosting Compose inside Android views and for keyboard and touch handling.
 * observeKeyboard watches layout passes of the activity's decor view and flips a shared boolean
 * when the usable height falls or rises by more than an 80 dp threshold. hideKeyboardOnFling reads
 * that boolean from a nested scroll connection to hide the keyboard during drags. The ViewGroup
 * helpers reuse a ComposeView at child index 0, or else clear all children and add a new one.
 * screenshotContent composes content, polls until it has a size, then draws it into a bitmap.
 */
package app.compose

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.animate
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.consumeAllChanges
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.util.dpToPx
import kotlinx.coroutines.delay

/**
 * Returns without registering a listener when no activity is provided; changes at or below the
 * threshold leave the shown state untouched.
 */
@Composable
fun observeKeyboard(showState: MutableState<Boolean>, onHeightChanged: (Int) -> Unit = {}) {
  val rect = Rect()
  val keyboardHeightThreshold = dpToPx(80)
  val activity = LocalActivity.current ?: return
  val decor = activity.window.decorView
  val listener = remember {
    object : ViewTreeObserver.OnGlobalLayoutListener {
      // Usable height seen at the previous layout pass
      var lastUsableHeight = decor.height

      override fun onGlobalLayout() {
        decor.getWindowVisibleDisplayFrame(rect)
        var usableHeightNow = rect.height()
        // Adding the top offset back measures usable height from the top of the decor view, so it
        // stays comparable with decor.height below.
        if (rect.top > 0) usableHeightNow += rect.top
        // With a threshold of 200 px, a drop from 2000 to 1200 (800 px) marks the keyboard shown,
        // and the later rise back to 2000 marks it hidden.
        if (lastUsableHeight - usableHeightNow > keyboardHeightThreshold) {
          showState.value = true
        } else if (usableHeightNow - lastUsableHeight > keyboardHeightThreshold) {
          showState.value = false
        }
        // A decor height of 2000 and a usable height of 1200 report 800; a gap at or under the
        // threshold reports 0.
        val keyboardHeight = decor.height - usableHeightNow
        onHeightChanged(if (keyboardHeight > keyboardHeightThreshold) keyboardHeight else 0)
        // The baseline moves on every pass, so each comparison is against the previous layout
        // rather than the first.
        lastUsableHeight = usableHeightNow
      }
    }
  }
  // Keyed on Unit, the listener is added once when this enters composition and removed when it
  // leaves.
  DisposableEffect(Unit) {
    decor.viewTreeObserver.addOnGlobalLayoutListener(listener)
    onDispose { decor.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
  }
}

fun Modifier.animatedVisibility(): Modifier = composed {
  var alpha by remember { mutableStateOf(0f) }
  // The fade from 0 to 1 runs once; alpha is read inside the layer block below.
  LaunchedEffect(Unit) { animate(0f, 1f) { value, velocity -> alpha = value } }
  this.graphicsLayer { this.alpha = alpha }
}

fun Modifier.gesturesDisabled(disabled: Boolean = true) =
  if (disabled) {
    // The Initial pass runs before children see the events, so every change reaches them already
    // consumed, for as long as this modifier is attached.
    pointerInput(Unit) {
      awaitPointerEventScope {
        while (true) {
          awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consumeAllChanges() }
        }
      }
    }
  } else {
    this
  }

fun ViewGroup.addComposeView(initComposeView: ComposeView.() -> Unit = {}) {
  // initComposeView runs only when a new view is created, not when an existing ComposeView is
  // reused.
  if (getChildAt(0) as? ComposeView == null) {
    if (childCount != 0) removeAllViews()
    ComposeView(context).apply {
        // The composition is disposed when the view tree lifecycle is destroyed rather than when
        // the view is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        initComposeView(this)
      }
      .let(::addView)
  }
}

suspend fun ComposeView.screenshotContent(content: @Composable BoxScope.() -> Unit): Bitmap {
  var size = IntSize.Zero
  setContent {
    Box(
      Modifier.wrapContentSize().onGloballyPositioned { size = it.size },
      contentAlignment = Alignment.TopStart,
    ) {
      content()
    }
  }
  // Wait until the content has been laid out. The host is not shown (invisible), so content of the
  // size it already has would only ask it to redraw, which never happens: ask for the layout each time.
  while (size == IntSize.Zero) { getChildAt(0)?.requestLayout(); delay(8) }
  // A laid-out size of 300 by 120 px yields a 300 by 120 ARGB_8888 bitmap.
  val bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
  draw(Canvas(bitmap))
  return bitmap
}

fun Modifier.hideKeyboardOnFling(): Modifier = composed {
  // When LocalFlag is true, no keyboard observer or scroll connection is installed.
  if (LocalFlag.current) {
    this
  } else {
    val keyboardController = LocalSoftwareKeyboardController.current
    val isKeyboardShown: MutableState<Boolean> = remember { mutableStateOf(false) }
    observeKeyboard(isKeyboardShown)
    val nestedScrollConnection = remember {
      object : NestedScrollConnection {
        /**
         * Only drag scrolls with more than 10 px available hide a shown keyboard.
         */
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
          if (
            source == NestedScrollSource.Drag &&
              isKeyboardShown.value &&
              available.getDistance() > 10f
          ) {
            keyboardController?.hide()
          }
          // Returning zero consumes nothing, so the scroll itself proceeds unchanged.
          return Offset.Zero
        }
      }
    }
    nestedScroll(nestedScrollConnection)
  }
}

fun ComposeView.setComposeContent(content: @Composable () -> Unit) {
  setContent { ProvideAppContent(content) }
}

fun ComponentActivity.setActivityContent(content: @Composable () -> Unit) {
  setContent { ProvideAppContent(content) }
}

/**
 * Unlike addComposeView, this sets no composition strategy on a view it creates.
 */
fun ViewGroup.setViewGroupContent(content: @Composable () -> Unit) {
  (getChildAt(0) as? ComposeView
      ?: let {
        if (childCount != 0) removeAllViews()
        ComposeView(context).also { addView(it) }
      })
    .setContent(content)
}

/**
 * One object must implement all three owner interfaces, and it fills all three view tree slots.
 */
fun <T> ComposeView.setViewTreeOwners(owner: T)
where T : LifecycleOwner, T : ViewModelStoreOwner, T : SavedStateRegistryOwner {
  setViewTreeLifecycleOwner(owner)
  setViewTreeViewModelStoreOwner(owner)
  setViewTreeSavedStateRegistryOwner(owner)
}
