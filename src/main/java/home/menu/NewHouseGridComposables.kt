/*
 * Supplies the new-house grid's composable lambdas: a placeholder list and a per-item renderer.
 * Both forward to private holder objects, and the item lambda passes only the bean on.
 */
package home.menu

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.util.wrapList
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean

object NewHouseGridComposables {

    internal val placeholderContent = @Composable {
        NewHousePlaceholderContent.Content()
    }

    /**
     * run brings NewHouseItemContent into scope, so its BoxScope extension Content takes this
     * lambda's BoxScope.
     */
    internal val itemContent: @Composable BoxScope.(index: Int, newHouse: NewHouseDetailBean) -> Unit =
        { index, newHouse ->
            NewHouseItemContent.run { Content(newHouse) }   // 扩展函数
        }

    private object NewHouseItemContent {
        @Composable
        fun BoxScope.Content(
            newHouse: NewHouseDetailBean
        ) {
            NewHouseDetailContent(newHouse, modifier = Modifier.fillMaxWidth())
        }
    }

    private object NewHousePlaceholderContent {


        @Composable
        fun Content() {
            // The capacity and the repeat count are both 3, so the list holds three references to
            // one placeholder and never resizes.
            val placeholderData = ArrayList<NewHouseDetailBean>(3).apply {
                repeat(3) { add(NewHouseDetailBean.placeholder) }
            }
            NewHouseListContent(placeholderData.wrapList())
        }
    }


}
