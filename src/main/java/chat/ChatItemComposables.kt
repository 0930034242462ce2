/*
 * Holds a default lazy-list item lambda that shows the no-phone-permission tip.
 */
package chat

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope

object ChatItemComposables {

    val Default: @Composable LazyItemScope.() -> Unit = {
        NoPhonePermissionTip()
    }
}
