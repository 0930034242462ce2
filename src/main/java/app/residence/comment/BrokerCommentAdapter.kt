/*
 * Shows broker comments on a residence as list rows, each with the broker's avatar, name, update
 * time, joined highlight text and a nested picture list. Each row's nested ImageAdapter and its
 * spacing decoration are created once per view holder, and convert reuses them by casting the
 * nested adapter back. Every bind replaces the picture list and installs fresh click listeners.
 * Those listeners keep their own last-accepted timestamps in captured local variables, so picture
 * and avatar taps are throttled per row and per bind.
 */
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
import coil.imageLoader
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.prisavex.online.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.activity.PictureArgs
import com.prisavex.online.data.activity.PicturePage
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.broker.naviBrokerDetail
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.residence.ResidenceCommentBean
import com.prisavex.online.data.bean.sortByType
import navigation.Navigator
import ui.base.BaseAdapter
import ui.base.PlaceholderRes
import ui.base.BaseView2

/**
 * 楼盘评论adapter
 */
class BrokerCommentAdapter(
    iBaseView: BaseView2,
    val maxLine: Int? = null,
) : BaseAdapter<ResidenceCommentBean, BaseViewHolder>(
    R.layout.item_broker_comment, iBaseView
) {

    init {
        // Taps on these two views go to the adapter's child-click listener, not its item-click
        // listener.
        addChildClickViewIds(R.id.btnChat, R.id.btnCall)
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Doing this at holder creation rather than in convert keeps one decoration per list;
        // adding it on every rebind would stack spacing.
        viewHolder.getView<RecyclerView>(R.id.picturesList).apply {
            addItemDecoration(LinearSpacingDecoration(4f.dpToPxFloat, 12.dpToPx, 12.dpToPx))
            adapter = ImageAdapter()
        }
    }

    override val isStatusViewEnabled: Boolean
        get() = true

    override fun convert(holder: BaseViewHolder, item: ResidenceCommentBean) {
        // The cast holds only because onItemViewHolderCreated installed an ImageAdapter on this
        // holder.
        val adapter = holder.getView<RecyclerView>(R.id.picturesList).adapter as ImageAdapter
        // The sorted list becomes adapter.data, so the tap position used for PicturePage indexes
        // this sorted order.
        adapter.setList(item.roomPictureList?.let { it.sortByType() })

        // Starts at bind time, so a tap within 300 ms of binding is also ignored. With the last
        // accepted tap at t=0, a tap at 250 ms is dropped and one at 400 ms opens the page and
        // resets time1.
        var time1 = System.currentTimeMillis()
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                clickedAdapter: BaseQuickAdapter<*, *>,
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

        val brokerAvatar = holder.getView<ImageView>(R.id.brokerAvatar)
        val broker = item.broker
        AvatarLoader.load(
            brokerAvatar,
            broker?.pictureUrl,
            R.drawable.ic_default_avatar,
        )
        // Same 300 ms throttle for opening the broker detail, kept separately from the picture
        // throttle.
        var time3 = System.currentTimeMillis()
        brokerAvatar.setOnClickListener {
            val time4 = System.currentTimeMillis()
            if (time4 - time3 > 300) {
                naviBrokerDetail(item.broker)
                time3 = time4
            }
        }
        // Only an explicit false hides chat, so a null broker or null enableIM leaves the button
        // visible.
        holder.setGone(R.id.btnChat, broker?.enableIM == false)
        holder.setText(R.id.brokerName, broker?.name)
        holder.setText(R.id.updateTime, item.updateTimeDesc)

        //简介部分
        holder.getView<TextView>(R.id.itemText).apply {
            // A typeDesc of "亮点" with description "近地铁" gives "【亮点】近地铁", and an empty typeDesc
            // leaves the description alone. A null itemVoList sets the text to null.
            text = item.itemVoList?.joinToString("\n") {
                if (it.typeDesc.isNullOrEmpty()) {
                    "${it.description}"
                } else {
                    "【${it.typeDesc}】${it.description}"
                }
            }

            // With no maxLine, maxLines keeps its current value from the layout.
            maxLine?.let {
                maxLines = it
            }
        }
    }

    /**
     * Binds each PicturesBean to a cropped thumbnail and its type label.
     */
    class ImageAdapter(
    ) :
        BaseQuickAdapter<PicturesBean, BaseViewHolder>(R.layout.item_comment_image) {

        override fun convert(holder: BaseViewHolder, item: PicturesBean) {
            val imageView = holder.getView<ImageView>(R.id.pictureImage)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP

            // The URL is rewritten by applyImageSize to the SZ_F100_100 size before loading.
            val url = item.url.applyImageSize(
                ImgSizeEnum.SZ_F100_100.size
            )
            // Coil loads asynchronously into the view, and the same placeholder shows while
            // loading and on error.
            imageView.context.imageLoader.enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(url)
                    .target(imageView)
                    .placeholder(PlaceholderRes.imagePlaceholder)
                    .error(PlaceholderRes.imagePlaceholder)
                    .build()
            )

            holder.setText(R.id.pictureType, item.pictureTypeDesc)
        }
    }

}
