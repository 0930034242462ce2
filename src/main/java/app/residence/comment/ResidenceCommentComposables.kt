/*
 * Holds composable lambdas for residence comments in a private object, so they are reachable only
 * from this file. The item composable passes h_2.n0 and 12.dp through u0_2.x into x0_2.a.
 */
package app.residence.comment

import a0.i_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.residence.ResidenceCommentBean
import app.zindex.h_2
import z.u0_2
import z.x0_2

/**
 * 楼盘评论
 */
private object ResidenceCommentComposables {
    val ResidenceCommentItemComposable: @Composable i_2.() -> Unit = {
        x0_2.a(u0_2.x(h_2.n0, 12.dp))
    }


    /**
     * Sample data fills the fields BrokerCommentAdapter reads: broker, two ItemVo entries,
     * updateTimeDesc and four pictures that carry only type labels and no URLs. All three
     * callbacks are empty, so taps in the preview do nothing.
     */
    val previewContent: @Composable () -> Unit = {

        val broker = BrokerBean(
            pictureVideoStatus = 1L,
            name = "张三",
            workDays = "ds"
        )
        CommentItem(
            comment = ResidenceCommentBean(
                broker = broker,
                itemVoList = listOf(
                    ResidenceCommentBean.ItemVo(
                        "龙光玖钻出门就可以上地铁",
                        "房源亮点1"
                    ),
                    ResidenceCommentBean.ItemVo(
                        "4和6号线，交通非常方便，还有多条公交线路。",
                        "房源亮点2"
                    )
                ),
                updateTimeDesc = "2021.6.16",
                roomPictureList = listOf(
                    PicturesBean(pictureTypeDesc = "客厅"),
                    PicturesBean(pictureTypeDesc = "户型"),
                    PicturesBean(pictureTypeDesc = "书房"),
                    PicturesBean(pictureTypeDesc = "卫生间")
                )
            ),

            onClick = {},
            onBrokerFollowClick = {},
            onItemClick = {

            }
        )
    }

    val brokerComposable: @Composable (BrokerBean) -> Unit = {

    }

    val cardComposable: @Composable (BrokerBean) -> Unit = {}
}
