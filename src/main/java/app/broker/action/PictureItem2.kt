/*
 * Draws one picture tile as a Renderer: the bean's URL is resized and fetched into a full-size
 * image, and a fixed-size VR animation is layered over its centre. The Box stacks its children in
 * order, so the animation always draws above the picture.
 */
package app.broker.action

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.compose.loadImage
import app.compose.Renderer
import app.compose.VRLottieAnimation
import com.prisavex.online.R
import app.util.applyImageSize
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.ImgSizeEnum

class PictureItem2(val picturesBean: PicturesBean) : Renderer {

    @Composable
    override fun render() {
        Box(modifier = Modifier) {
            // The URL is rewritten for the 800×600 size, and the bean's needWater flag is passed
            // along. While the image loads, a placeholder drawable shows; if the load fails, a
            // separate error drawable shows instead.
            loadImage(
                picturesBean.url.applyImageSize(
                    ImgSizeEnum.SZ_L800_600.size,
                    picturesBean.needWater
                ),
                modifier = Modifier.fillMaxSize(),
                placeholder = painterResource(R.drawable.placeholder_image),
                error = painterResource(R.drawable.placeholder_error)
            )
            // The animation is declared after the image, so it is drawn on top at 53dp, whatever
            // size the tile is.
            VRLottieAnimation(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(53.dp)
            )
        }
    }

}
