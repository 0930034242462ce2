package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import app.util.applyImageSize
import coil.load
import com.prisavex.online.base.view.image.TouchImageView
import com.prisavex.online.data.activity.VrWebArgs
import com.prisavex.online.data.activity.VrWebPage
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.residence.view.video.KFVideoView
import navigation.Navigator
import ui.base.PlaceholderRes

/**
 * Pages of the picture viewer: a zoomable picture, a video (cover until it plays) or a VR cover
 * that opens the tour. Each page is tagged with its position so the viewer can find it. The page at
 * the current position starts its video when it is built ([onPlay] is told first); later pages are
 * started by the viewer when they are selected.
 */
class PictureAdapter(
    private val context: Context,
    private val houseDetail: Any?,
    private val picList: List<PicturesBean>,
    private var currentPosition: Int,
    private val onPlay: () -> Unit,
) : PagerAdapter() {

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    private fun loadImage(view: ImageView, url: String) {
        view.load(url.applyImageSize(ImgSizeEnum.SZ_L800_600.size, true)) {
            placeholder(PlaceholderRes.imagePlaceholder)
            error(PlaceholderRes.imagePlaceholder)
        }
    }

    private fun createView(position: Int): View {
        val picture = picList[position]
        return when {
            picture.isVideo -> KFVideoView(context).apply {
                loadImage(thumbImageView, picture.url)
                setVideoSource(picture.videoUrl)
                if (position == currentPosition) {
                    post {
                        onPlay()
                        startPlayer()
                    }
                }
            }
            picture.isVr -> View.inflate(context, LayoutIds.itemVr, null).apply {
                loadImage(findViewById<ImageView>(ViewIds.imageView)!!, picture.url)
                var lastTime = System.currentTimeMillis()
                setOnClickListener {
                    val now = System.currentTimeMillis()
                    if (now - lastTime > 300) {
                        picture.vrUrl?.let { url -> houseDetail?.let { Navigator.navigate(VrWebPage::class, VrWebArgs(it, url)) } }
                        lastTime = now
                    }
                }
            }
            else -> TouchImageView(context).apply { loadImage(this, picture.url) }
        }
    }

    override fun getCount(): Int = picList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = createView(position)
        view.tag = position
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`
}
