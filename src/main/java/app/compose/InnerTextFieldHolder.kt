/*
 * Holds a shared decoration lambda that just invokes the inner text field it receives.
 */
package app.compose

import androidx.compose.runtime.Composable

object InnerTextFieldHolder {
    /**
     * 原样显示内部输入框，不加额外装饰
     */
    val decoratedTextField: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
        innerTextField()
    }
}
