/*
 * Renderer that shows one PicturesBean image by building a sized URL and passing it to loadImage
 * with a fill-max-size modifier and two drawable painters.
 */
package app.broker.action

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import app.compose.loadImage
import com.prisavex.online.R
import app.compose.Renderer
import app.util.applyImageSize
import androidx.compose.foundation.layout.fillMaxSize

class PictureItem(
    val picturesBean: PicturesBean,
) : Renderer {

    @Composable
    override fun render() {
        val pictures = picturesBean
        // applyImageSize gets the SZ_L800_600 size value and the bean's needWater flag, so every
        // picture requests that one size.
        val url = pictures.url.applyImageSize(ImgSizeEnum.SZ_L800_600.size, pictures.needWater)
        loadImage(
            url,
            Modifier.fillMaxSize(),
            painterResource(R.drawable.placeholder_image),
            painterResource(R.drawable.placeholder_error),
        )
    }
}
