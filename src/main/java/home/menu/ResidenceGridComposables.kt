/*
 * Supplies the residence grid's composable lambdas: a three-entry placeholder list and a per-item
 * renderer that draws a full-width ResidenceCard. Each lambda forwards to a private holder object,
 * so callers only see these two values.
 */
package home.menu

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.util.wrapList
import com.prisavex.online.data.bean.residence.ResidenceBean

 /**
  * Composable 实体对象持有者
  */
 object ResidenceGridComposables {

    val placeholderContent = @Composable {
        ResidencePlaceholderContent.Content()
    }

    val itemContent: @Composable BoxScope.(index: Int, residence: ResidenceBean) -> Unit = {
        index, residence ->
        run { // 用 run 可直接访问 this
            // ResidenceItemContent.run supplies the dispatch receiver, and the BoxScope extension
            // receiver comes from the lambda.
            ResidenceItemContent.run {  Content(residence) }
        }
    }

    /** 占位符内容 */
    private object ResidencePlaceholderContent {
        @Composable
        fun Content() {
            val placeholderData = ArrayList<ResidenceBean>(3).apply {
                // Each entry is a copy of ResidenceBean.placeholder with id set to 2L, so all
                // three entries share that id.
                repeat(3) { add(ResidenceBean.placeholder.copy(id = 2L)) }
            }
            ResidenceList(placeholderData.wrapList())
        }
    }

     /** 普通数据项内容 */
     private object ResidenceItemContent {
         @Composable
         fun BoxScope.Content(residence: ResidenceBean) {
             ResidenceCard(
                 bean = residence,
                 modifier = Modifier.fillMaxWidth()
             )
         }
     }
}
