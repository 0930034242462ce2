package widget

import android.app.Activity
import android.view.ViewGroup
import app.util.hideKeyboard

/** A tap on the page outside any field hides the keyboard, then runs [onRootClick]. */
fun Activity.autoHideKeyboard(onRootClick: () -> Unit = {}) {
    val content = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: return
    content.setOnClickListener {
        hideKeyboard()
        onRootClick()
    }
}
