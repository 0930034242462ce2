/*
 * Exposes a BoxScope composable lambda that shows the empty hint. run puts the private holder in
 * scope, so its BoxScope extension Content resolves against the lambda's BoxScope.
 */
package ask

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

 /**
  * Composable 实体对象持有者
  */
 object EmptyStateComposables {

    val emptyContent: @Composable BoxScope.() -> Unit = {
        EmptyContent.run { // 用 run 可直接访问 this
             Content()
        }
    }

    private object EmptyContent {
        @Composable
        fun BoxScope.Content() {
            showEmptyHint()
        }
    }

}
