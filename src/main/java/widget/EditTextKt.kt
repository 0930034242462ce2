/*
 * Adds Android view helpers: a clear button shown as the right compound drawable, keyboard show
 * and hide detection from changes in the window's visible height, a decimal-number trimmer, and
 * small drawable and filter setters. The clear button and the keyboard observer defer setup with
 * post. State between callbacks lives in captured locals, such as the tap boundary and the last
 * visible height.
 */
package widget

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.util.dpToPx
import kotlin.jvm.internal.Ref

fun EditText.addClearButton(drawableId: Int, onClick: (() -> Unit)? = null) {
    // Nothing is installed when getDrawable returns null.
    ContextCompat.getDrawable(context, drawableId)?.let {
        addClearButton(it, onClick)
    }
}

@SuppressLint("ClickableViewAccessibility")
fun EditText.addClearButton(drawable: Drawable, onClick: (() -> Unit)?) {
    // Installation is posted, so it runs in a later UI-thread message rather than inside this
    // call.
    post {
        installClearButton(this, drawable, onClick)
    }
}

@SuppressLint("ClickableViewAccessibility")
private fun installClearButton(
    text: EditText,
    drawable: Drawable,
    onClick: (() -> Unit)?
) {
    // Drawables are captured once, at install time. Hiding the button restores all four, including
    // the original right drawable.
    val initialDrawables: Array<out Drawable?> = text.compoundDrawables

    val onTextChanged = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // x position from which a touch counts as a tap on the clear button
            var right = 0
            // A focusable field shows the button only while it has text and focus. A non-focusable
            // field shows it whenever it has text.
            if (text.length() > 0 && (!text.isFocusable || text.hasFocus())) {
                text.setCompoundDrawablesWithIntrinsicBounds(initialDrawables[0], initialDrawables[1], drawable, initialDrawables[3])

                val paddingDrawable = Rect()
                drawable.getPadding(paddingDrawable)
                // The boundary needs a real width. If layout is pending, a one-shot listener
                // computes it and then removes itself. Example: width 300, paddingRight 16, a
                // 24-wide drawable and zero drawable padding give right = 260, so downs at x > 260
                // clear.
                if (ViewCompat.isLaidOut(text) && !text.isLayoutRequested) {
                    right =
                        text.width - text.paddingRight - drawable.intrinsicWidth - paddingDrawable.left - paddingDrawable.right
                } else {
                    text.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            layoutRight: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            view.removeOnLayoutChangeListener(this)
                            right = text.width - text.paddingRight - drawable.intrinsicWidth -
                                    paddingDrawable.left - paddingDrawable.right
                        }
                    })
                }

                // This replaces any touch listener on the field. A down right of the boundary
                // clears the text, calls onClick and consumes the event; other events pass
                // through.
                text.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN && event.x > right) {
                        text.text.clear()
                        onClick?.invoke()
                        return@setOnTouchListener true
                    }
                    return@setOnTouchListener false
                }
            } else {
                text.setCompoundDrawablesWithIntrinsicBounds(initialDrawables[0], initialDrawables[1], initialDrawables[2], initialDrawables[3])
                // Puts back a listener that consumes nothing in place of the clearing one.
                text.setOnTouchListener(NoOpTouchListener)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }
    text.addTextChangedListener(onTextChanged)
    // Focus changes rerun the check, so the button appears on focus gain and hides on focus loss
    // without a text edit. This replaces any existing focus listener.
    text.setOnFocusChangeListener { v, hasFocus ->
        onTextChanged.afterTextChanged(text.text)
    }
    // Runs once now, so text already in the field shows the button.
    onTextChanged.afterTextChanged(text.text)
}

/**
 * 观察键盘
 */
fun Activity.observeKeyboard(
    show: () -> Unit = {},
    hide: () -> Unit = {},
    onChanged: (height: Int) -> Unit = {},
) {
    // One Rect is reused by every layout callback.
    val r = Rect()
    // Only height changes larger than 80dp count as the keyboard showing or hiding.
    val visibleThreshold = 80.dpToPx()
    val decorView = window.decorView
    // Posted so the decor view is laid out before its height becomes the baseline.
    decorView.post {
        decorView.observeLayout(r, visibleThreshold, show, hide, onChanged)
    }
}

private fun View.observeLayout(
    r: Rect, visibleThreshold: Int,
    show: () -> Unit, hide: () -> Unit,
    onChanged: (height: Int) -> Unit,
) {
    // The IntRef lets the listener lambda update the baseline between callbacks. It starts at the
    // decor view's full height.
    val lastVisibleDecorViewHeight = Ref.IntRef().apply {
        element = this@observeLayout.height
    }
    viewTreeObserver.addOnGlobalLayoutListener {
        checkKeyboardHeight(lastVisibleDecorViewHeight, r, visibleThreshold, show, hide, onChanged)
    }
}

private fun View.checkKeyboardHeight(
    lastVisibleDecorViewHeight: Ref.IntRef,
    r: Rect, visibleThreshold: Int,
    show: () -> Unit, hide: () -> Unit,
    onChanged: (height: Int) -> Unit,
) {
    // Adding r.top back measures the visible area from the screen top, matching the decor height
    // it is compared with.
    getWindowVisibleDisplayFrame(r)
    var visibleDecorViewHeight = r.height()
    if (r.top > 0) {
        visibleDecorViewHeight += r.top
    }

    // A drop larger than the threshold means the keyboard appeared; a rise means it left. Example
    // with the threshold at 240px: a change from 2000 to 1200 calls show, and 1200 to 2000 calls
    // hide.
    if (lastVisibleDecorViewHeight.element - visibleDecorViewHeight > visibleThreshold) {
        show()
    } else if (visibleDecorViewHeight - lastVisibleDecorViewHeight.element > visibleThreshold) {
        hide()
    }
    // Reports on every layout pass. The value is the covered height (decor height minus visible
    // height), or 0 when that is within the threshold.
    onChanged((height - visibleDecorViewHeight).takeIf { it > visibleThreshold } ?: 0)
    // The baseline follows each pass, so the next comparison uses the previous layout, not the
    // first.
    lastVisibleDecorViewHeight.element = visibleDecorViewHeight
}

/**
 * Trims the text in place after each change. A leading dot clears the field, decimals are cut to
 * maxDecimalLength, one leading zero before a non-dot is dropped, and the integer part is cut to
 * maxIntLength. Then after receives the result.
 */
fun EditText.addDecimalFilter(
    maxIntLength: Int = 8,
    maxDecimalLength: Int = 2,
    after: (Editable) -> Unit
) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            s ?: return
            // The loop body runs once; break serves as an early exit.
            while (true) {
                val indexOf = s.indexOf(".")
                if (indexOf == 0) {
                    s.clear()
                    break
                }
                // Example: "12.3456" with 2 decimals has its dot at 2. Length 7 > 5, so the text
                // from index 5 on is deleted, leaving "12.34". Editing s here calls this watcher
                // again, so the remaining checks run on that pass.
                if (indexOf > 0 && s.length > indexOf + maxDecimalLength + 1) {
                    s.delete(indexOf + maxDecimalLength + 1, s.length)
                    break
                }
                // One zero goes per pass: "007" becomes "07", and the re-entered watcher drops the
                // next one.
                if (s.startsWith("0") && !s.startsWith("0.") && s.length > 1) {
                    s.delete(0, 1)
                }
                val round = s.split(".").firstOrNull()?.length ?: 0

                // Example: maxIntLength 8 and "123456789.5" give round 9, so index 8 to 9 is
                // deleted, leaving "12345678.5".
                if (round > maxIntLength) {
                    s.delete(maxIntLength, round)
                }
                break
            }

            after(s)
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    })
}

fun TextView.clearCompoundDrawables() {
    setCompoundDrawables(null, null, null, null)
}

/** Replaces the field's input filters with [filters]. */
fun EditText.setInputFilters(filters: Array<android.text.InputFilter>) {
    this.filters = filters
}
