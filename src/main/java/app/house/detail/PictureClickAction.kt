/*
 * Sends a tap on a listing picture to a page chosen by the picture's type, then logs the tap. VR
 * pictures open a web page with their link, or an empty string when it is missing. All other
 * pictures open the gallery at the tapped index, showing the full list.
 */
package app.house.detail

import app.analytics.VrEnterPictureEvent
import com.prisavex.online.data.activity.PictureArgs
import com.prisavex.online.data.activity.PicturePage
import com.prisavex.online.data.activity.VrWebArgs
import com.prisavex.online.data.activity.VrWebPage
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import navigation.Navigator

internal class PictureClickAction(
  private val vm: RentDetailViewModel,
  private val pictures: List<PicturesBean>
) {
  operator fun invoke(
    index: Int,
    picture: PicturesBean
  ) {
    when (picture.pictureTypeEnum) {
      PictureTypeEnum.VR -> {
        Navigator.navigate(VrWebPage::class, VrWebArgs(vm.detail, picture.vrUrl.orEmpty()))
        VrEnterPictureEvent(vm.houseType)
      }
      else -> {
        // The position is the tapped index into the list given at construction, so the caller must
        // pass an index from that same list.
        Navigator.navigate(
            PicturePage::class,
            PictureArgs(
                title = vm.detail.title.orEmpty(),
                position = index,
                picList = pictures,
                houseDetail = vm.detail
            )
        )
      }
    }
    vm.logPictureClick(picture.pictureTypeEnum)
  }
}
