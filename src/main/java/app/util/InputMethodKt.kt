/*
 * Shows and hides the soft keyboard through one lazily obtained InputMethodManager. Hiding uses
 * the window token of the focused view, and showing first gives focus to the field.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

val inputMethodManager: InputMethodManager by lazy { AppState.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }

/**
 * 使键盘消失
 * 软键盘显示时有效，否则无效。
 */
fun Activity.hideKeyboard() {
    val view: View = currentFocus ?: return
    view.clearFocus()
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun EditText.hideKeyboardFromView() {
    clearFocus()
    inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun EditText.showInputSoft() {
    // Posting defers the request until the view's queued work has run, such as attaching it to a
    // window.
    post {
        showSoftInputNow()
    }
}

fun EditText.showSoftInputNow() {
    requestFocus()
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
