/*
 * Builds one pager page per picture, choosing the layout by picture type: a VR item that opens the
 * VR web page on tap, or a zoomable TouchImageView for any other type. Both kinds load the picture
 * URL resized to the SZ_L800_600 size through Coil, with the same placeholder shown while loading
 * and on error. Each page's view is also its key object, so isViewFromObject compares by identity
 * and destroyItem just detaches the view.
 */
package app.pictures

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.analytics.VrEnterPictureEvent
import navigation.Navigator
import app.util.applyImageSize
import coil.load
import com.prisavex.online.base.view.image.TouchImageView
import com.prisavex.online.data.activity.VrWebArgs
import com.prisavex.online.data.activity.VrWebPage
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import ui.base.PlaceholderRes

class PicturePagerAdapter(
    private val context: Context,
    var newhouse: NewHouseDetailBean,
    private val picsList: List<PicturesBean>
) : PagerAdapter() {

    /**
     * Set by instantiateItem to the newly built page and by setPrimaryItem to the shown page, so
     * after the pager preloads a neighbour it briefly holds that neighbour.
     */
    private var currentView: View? = null

    private fun loadImage(view: ImageView, url: String) {
        val imgUrl = url.applyImageSize(ImgSizeEnum.SZ_L800_600.size, true)
        view.load(imgUrl) {
            placeholder(PlaceholderRes.imagePlaceholder)
            error(PlaceholderRes.imagePlaceholder)
        }
    }

    private fun createView(picturesBean: PicturesBean): View {
        // Compares against the enum constant's name, so only a pictureType of exactly "VR" gets
        // the VR layout; any other or unknown value falls back to the plain image.
        return when (picturesBean.pictureType) {
            PictureTypeEnum.VR.name -> createVrView(picturesBean)
            else -> createImageView(picturesBean)
        }
    }

    private fun createImageView(picturesBean: PicturesBean): View {
        return TouchImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            loadImage(this, picturesBean.url)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the view that instantiateItem returned, so the cast holds and removing it
        // is the whole cleanup.
        container.removeView(`object` as View)
    }

    private fun createVrView(picturesBean: PicturesBean): View {
        val itemVr = View.inflate(context, LayoutIds.itemVr, null)
        // Throws if the inflated layout lacks this id.
        val imageView = itemVr.findViewById<ImageView>(ViewIds.imageView)!!

        loadImage(imageView, picturesBean.url)

        // Only clicks more than 300 ms after the last handled one (or creation) go through
        var lastTime = System.currentTimeMillis()
        itemVr.setOnClickListener {
            val now = System.currentTimeMillis()
            // Example: page built at t=800 and tapped at t=1000 gives 200, which is ignored and
            // leaves lastTime unchanged; a tap at t=1200 gives 400 and is handled.
            if (now - lastTime > 300) {
                // With a null vrUrl nothing opens, but lastTime still advances, so taps in the
                // next 300 ms are dropped as well.
                picturesBean.vrUrl?.let {
                    Navigator.navigate(VrWebPage::class, VrWebArgs(newhouse, it))
                    VrEnterPictureEvent(HouseTypeEnum.NEWHOUSE)
                }
                lastTime = now
            }
        }
        return itemVr
    }

    override fun getCount(): Int {
        return picsList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The title is the index as text, e.g. "0" for the first page.
        return position.toString()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Builds a new view on every call; position must be below getCount or the list lookup
        // throws.
        currentView = createView(picsList[position])
        container.addView(currentView)
        return currentView as View
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        currentView = `object` as View
    }
}
