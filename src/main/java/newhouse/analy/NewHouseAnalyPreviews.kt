/*
 * Holds composable lambdas that build fixed sample content with no shared state. One builds five
 * identical beans and renders them through NewHouseAnalyList. One renders a single bean through
 * AnalyItemCardCompat. The third has a LazyItemScope receiver, so it fits where lazy-list item
 * content is expected.
 */
package newhouse.analy

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prisavex.online.data.bean.newhouse.NewHouseAnalyItemBean

internal object NewHouseAnalyPreviews {
    val analyItemList = @Composable {
        val data = ArrayList<NewHouseAnalyItemBean>().apply {
            val title = "楼盘资讯"
            val content =
                "项目卓越蔚蓝铂樾府，目前在售均价约35000元每平当前在售户型有85.00平～95.00平的3居室…"
            // The index is appended to the title, so titles run from 楼盘资讯0 to 楼盘资讯4.
            repeat(5) {
                val bean = NewHouseAnalyItemBean(title + it, content)
                add(bean)
            }
        }
        NewHouseAnalyList(data)
    }

    val singleAnalyItem = @Composable {
        val title = "楼盘资讯"
        val content =
            "项目卓越蔚蓝铂樾府，目前在售均价约35000元每平当前在售户型有85.00平～95.00平的3居室…"
        val bean = NewHouseAnalyItemBean(title, content)
        AnalyItemCardCompat(bean)
    }

    /**
     * A zero-size Spacer with 14.dp padding on every side takes 28dp by 28dp, adding blank space
     * and no visible content.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit =
        { Spacer(modifier = Modifier.padding(14.dp)) }
}
