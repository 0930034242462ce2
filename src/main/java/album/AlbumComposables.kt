/*
 * Provides two composable lambdas stored as values on an object: a sample album layout built from
 * placeholder pictures, and a fixed spacer. Callers invoke them as content with no arguments.
 */
package album

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prisavex.online.data.bean.ImageTypeBean
import com.prisavex.online.data.bean.PicturesBean
import z.t

object AlbumComposables {

    val albumPreview = @Composable {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The featured item copies the shared placeholder and changes only its type, set to
            // VIDEO, and its title.
            PictureItem(
                modifier = Modifier.t(200.dp),
                data = PicturesBean.placeHolder.copy(type = "VIDEO", title = "视频解说")
            )
            Spacer(modifier = Modifier.t(20.dp))
            // Ten placeholder copies are titled with the base text plus the index 0 to 9, then
            // grouped under one ImageTypeBean at idx 0, which becomes the single entry handed to
            // GalleryListScreen.
            val items = buildList {
                repeat(10) {
                    add(PicturesBean.placeHolder.copy(title = "视频解说$it"))
                }
            }
            val item = ImageTypeBean(
                title = "测试",
                idx = 0,
                pictures = items
            )
            GalleryListScreen(title = "小区相册", data = listOf(item))
        }
    }

    val spacerContent = @Composable {
        Spacer(modifier = Modifier.t(23.dp))
    }
}
