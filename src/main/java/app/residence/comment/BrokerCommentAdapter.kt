package app.residence.comment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.AvatarLoader
import app.decoration.LinearSpacingDecoration
import app.util.applyImageSize
import app.util.dpToPx
import app.util.dpToPxFloat
import bridge.ImageRes
import bridge.LayoutIds
import bridge.ViewIds
import c5.a_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.activity.PictureArgs
import com.prisavex.online.data.activity.PicturePage
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.broker.naviBrokerDetail
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.residence.ResidenceCommentBean
import com.prisavex.online.data.bean.sortByType
import l6.g_2
import navigation.Navigator
import o5.h_2
import p6.d_2
import ui.base.BaseAdapter
import ui.base.BaseView2

/**
 * 楼盘评论adapter
 */
class BrokerCommentAdapter(
    iBaseView: BaseView2,
    val maxLine: Int? = null,
) : BaseAdapter<ResidenceCommentBean, BaseViewHolder>(
    LayoutIds.itemLayout, iBaseView
) {

    init {
        j(ViewIds.chatButton, ViewIds.brokerCard)
    }

    override fun X(viewHolder: BaseViewHolder, position: Int) {
        super.X(viewHolder, position)
        viewHolder.getView<RecyclerView>(ViewIds.picturesList).apply {
            addItemDecoration(LinearSpacingDecoration(4f.dpToPxFloat, 12.dpToPx, 12.dpToPx))
            adapter = ImageAdapter()
        }
    }

    override fun isStatusViewEnabled(): Boolean {
        return true
    }

    override fun u(holder: BaseViewHolder, item: ResidenceCommentBean) {
        val adapter = holder.getView<RecyclerView>(ViewIds.picturesList).adapter as ImageAdapter
        adapter.e0(item.roomPictureList?.let { sortByType(it) })

        // Clicks within 300 ms of the last accepted one are dropped. The timer also starts at bind
        // time. If bound at t=1000, a tap at 1200 is ignored, 1400 opens the viewer, and 1600 is
        // ignored again. Each bind starts a fresh window.
        var time1 = System.currentTimeMillis()
        adapter.j0(object : d_2 {
            override fun f(
                clickedAdapter: g_2<*, *>,
                view: View,
                position: Int
            ) {
                val time2 = System.currentTimeMillis()
                if (time2 - time1 > 300) {
                    Navigator.navigate(
                        PicturePage::class,
                        PictureArgs("", position, false, adapter.data)
                    )
                    time1 = time2
                }
            }
        })

        val brokerAvatar = holder.getView<ImageView>(ViewIds.brokerAvatar)
        val broker = item.broker
        AvatarLoader.loadAvatar(
            brokerAvatar,
            broker?.pictureUrl,
            ImageRes.avatarDefault,
        )
        // Same 300 ms guard as the pictures, kept separately so each target has its own window.
        var time3 = System.currentTimeMillis()
        brokerAvatar.setOnClickListener {
            val time4 = System.currentTimeMillis()
            if (time4 - time3 > 300) {
                naviBrokerDetail(item.broker)
                time3 = time4
            }
        }
        // Hidden only when enableIM is explicitly false. A null broker or null flag leaves the
        // button shown.
        holder.setGone(ViewIds.chatButton, broker?.enableIM == false)
        holder.setText(ViewIds.brokerName, broker?.name)
        holder.setText(ViewIds.updateTime, item.updateTimeDesc)

        //简介部分
        holder.getView<TextView>(ViewIds.itemText).apply {
            // One line per item. An empty typeDesc drops the 【】 prefix. A null description prints
            // as "null" through the template. A null list leaves the text null.
            text = item.itemVoList?.joinToString("\n") {
                if (it.typeDesc.isNullOrEmpty()) {
                    "${it.description}"
                } else {
                    "【${it.typeDesc}】${it.description}"
                }
            }

            // Only applied when a limit was given.
            maxLine?.let {
                maxLines = it
            }
        }
    }

    class ImageAdapter(
    ) :
        g_2<PicturesBean, BaseViewHolder>(LayoutIds.itemListImage) {

        override fun u(holder: BaseViewHolder, item: PicturesBean) {
            val imageView = holder.getView<ImageView>(ViewIds.pictureImage)
            // Crops to fill the view from the fixed 100x100 size requested below.
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP

            val url = applyImageSize(
                item.url,
                ImgSizeEnum.SZ_F100_100.size
            )
            a_2.a(imageView.context).c(
                h_2.a_2(imageView.context)
                    .e(url)
                    .s(imageView)
                    .h(ImageRes.imagePlaceholder)
                    .g(ImageRes.imagePlaceholder)
                    .b()
            )

            holder.setText(ViewIds.pictureType, item.pictureTypeDesc)
        }
    }

}
