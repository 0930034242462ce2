/*
 * Binds each dynamic-update row: it sets the update time, description and title, then fills a
 * nested three-column grid with that row's pictures. Tapping a picture marks every picture of the
 * row and navigates to the picture page at the tapped index. A tap within 300 ms of the previous
 * accepted tap or of the bind is dropped. The nested PicturesAdapter loads each picture through
 * Coil, using one placeholder image for both loading and error.
 */
package newhouse.dynamic

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisavex.online.R
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.decoration.GridSpacingDecoration
import app.util.applyImageSize
import app.util.dpToPx
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.activity.PictureArgs
import com.prisavex.online.data.activity.PicturePage
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDynamicBean
import navigation.Navigator
import ui.base.BaseAdapter
import ui.base.BaseView2

class NewHouseDynamicAdapter(iBaseView: BaseView2) : BaseAdapter<NewHouseDynamicBean, BaseViewHolder>(
    R.layout.item_new_house_dynamic, iBaseView
) {
    /**
     * One decoration instance is shared by every row and created on first use, giving 4 dp spacing
     * in both directions.
     */
    val decoration: GridSpacingDecoration by lazy {
        GridSpacingDecoration(4.dpToPx, 4.dpToPx, false)
    }

    override fun convert(holder: BaseViewHolder, item: NewHouseDynamicBean) {
        holder.setText(R.id.tv_update_time, item.updateTime)
        holder.setText(R.id.tv_desc, item.desc)
        holder.setText(R.id.tv_title, item.title)

        val rv = holder.getView<RecyclerView>(R.id.rv_pictures)

        // Rows are recycled, and adding the same decoration again without removing it would stack
        // its spacing on every rebind.
        rv.removeItemDecoration(decoration)
        rv.addItemDecoration(decoration)

        rv.layoutManager = GridLayoutManager(rv.context, 3)

        val adapter= PicturesAdapter().apply {
            setList(item.pictureModels)
        }
        // The click timestamp is kept per bind and starts at bind time. For example, if the row is
        // bound at 1000 ms, a tap at 1200 ms gives a gap of 200 ms and is ignored. A tap at 1400
        // ms is accepted and sets lastClick to 1400.
        var lastClick = System.currentTimeMillis()
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val now = System.currentTimeMillis()
                // ignore clicks that follow the previous one within 300 ms
                if (now - lastClick > 300) {

                    val list = item.pictureModels
                    // When pictureModels is null no page opens, but lastClick below is still
                    // updated.
                    if (null != list) {
                        for (pb in list) {
                            // This changes the row's beans in place, so the bound item itself
                            // carries the new type afterwards.
                            pb.pictureType = "Custome"
                        }

                        // position is the index within this row's nested grid, so the picture page
                        // opens at the tapped picture of the same list.
                        Navigator.navigate(PicturePage::class, PictureArgs("楼盘动态", position, false, list))
                    }


                    lastClick = now
                }
            }
        })
        rv.adapter =adapter
    }

    class PicturesAdapter : BaseQuickAdapter<PicturesBean, BaseViewHolder>(R.layout.item_new_house_dynamic_picture) {
        override fun convert(holder: BaseViewHolder, item: PicturesBean) {
            val iv = holder.getView<ImageView>(R.id.iv_picture)
            // The stored URL is rewritten to request the SZ_F400_300 size rather than the full
            // image.
            val url = item.url.applyImageSize(ImgSizeEnum.SZ_F400_300.size)
            Coil.imageLoader(iv.context).enqueue(
                ImageRequest.Builder(iv.context)
                    .data(url).target(iv).placeholder(R.mipmap.ic_image_placeholder).error(R.mipmap.ic_image_placeholder).build()
            )
        }
    }
}
