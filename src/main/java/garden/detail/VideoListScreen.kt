/*
 * Renders a section of video cards. VideoGridSection draws nothing for an empty list; otherwise it
 * reports itself shown once and lays out a title, a two-column VerticalGrid of VideoCardContent
 * cells and a bordered "view all" button. Each card loads a resized cover image over a
 * placeholder, overlays an optional label and a centred play icon, then shows two lines of text.
 * Taps leave through the callbacks, and no state is kept here.
 */
package garden.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.VideoModelBean
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import app.compose.ColorPalette
import app.compose.CoverShape
import app.compose.LabelShape
import app.compose.RunOnceEffect
import app.compose.SectionShape
import app.compose.VerticalGrid
import app.compose.loadImage
import app.compose.showIconImage
import app.compose.singleClick
import com.prisavex.online.R
import app.compose.TextStyles
import app.util.applyImageSize

/**
 * Community video section: a title, a two-column grid of video cards and a "view all" button.
 * Shows nothing when [list] is empty.
 */
@Composable
fun VideoGridSection(
    modifier: Modifier = Modifier,
    list: List<VideoModelBean>,
    onVideoClick: (VideoModelBean) -> Unit = {},
    onViewAll: () -> Unit = {},
    onShown: () -> Unit = {},
) {


    // This early return comes before RunOnceEffect, so onShown is not called while the list is
    // empty.
    if (list.isEmpty()) return

    // Placing this after the empty check means the shown callback only fires once there are cards
    // on screen.
    RunOnceEffect {
        onShown()
    }

    // The background is applied before the padding, so the white SectionShape also covers the 19dp
    // and 12dp padding around the content.
    Column(
        modifier = modifier.
        background(Color.White, SectionShape).
        padding(vertical = 19.dp, horizontal = 12.dp)
            .fillMaxWidth()
    ) {
        Text(text = "小区视频",
            modifier = Modifier,
            style = TextStyles.title)

        VerticalGrid(spanCount=2,
            items=list,
            modifier=Modifier.padding(top = 15.dp),
            horizontalSpacing = 11.dp,
        ){ _, item ->
            VideoCardContent(modifier = Modifier.singleClick {
                // Each grid cell wraps its card in singleClick, so a tap passes that cell's item,
                // not the whole list, to onVideoClick.
                onVideoClick(item)
            }, video = item)
        }

        // Modifier order matters here: the outer 20dp vertical padding sits outside the border and
        // the click area, while the inner 11dp padding sits inside them. The tappable pill is
        // therefore the text height plus 22dp.
        Text(text = "查看全部小区视频", modifier = Modifier.padding(vertical = 20.dp)
            .fillMaxWidth()
            .border(0.5.dp, ColorPalette.getBorderColor(), RoundedCornerShape(20.dp))
            .singleClick { onViewAll() }
            .padding(vertical = 11.dp)
            ,
            color = ColorPalette.getColor71(),
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            )
    }
}

@Composable
fun VideoCardContent(video: VideoModelBean, modifier: Modifier = Modifier) {


    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {


        // With the card filling its column width, the 1.34 ratio sets the cover height; for
        // example, a 160dp-wide card gets a cover about 119dp tall, clipped to CoverShape.
        Box(
            modifier = Modifier
                .aspectRatio(1.34f)
                .clip(CoverShape)

        , contentAlignment = Alignment.TopStart) {


            // The cover is requested at the SZ_F400_300 size, and the same placeholder drawable is
            // used both while loading and on error.
            val path = video.indexUrl.applyImageSize(ImgSizeEnum.SZ_F400_300.size)
            path.loadImage(modifier = Modifier.fillMaxWidth(),
                placeholder = painterResource(id = R.drawable.video_placeholder),
                error= painterResource(id=R.drawable.video_placeholder)
                )
            // The label chip is drawn only for a non-empty description. The first 6dp padding
            // offsets the chip from the corner, and the later padding sits inside its coloured
            // background.
            if(video.recommendLabelDesc.isNotEmpty()){
                Text(
                    text = video.recommendLabelDesc,
                    color = ColorPalette.getColor90(),
                    fontSize = 10.sp,
                    modifier = Modifier.padding(6.dp)
                        .background(ColorPalette.getColor68(), LabelShape)
                        .padding(horizontal = 4.dp, vertical = 2.dp)
                        .align(Alignment.TopStart)
                     )
            }
            // The play icon is declared last in the Box, so it draws above the cover and the
            // label, centred at 31dp.
            showIconImage(R.mipmap.ic_video_play, modifier = Modifier.align(Alignment.Center).size(31.dp))
        }

        Spacer(modifier = Modifier.height(8.dp))
            // A null detailTypeDesc is shown as empty text rather than being skipped.
            Text(
            text = video.detailTypeDesc?:"",
            modifier= Modifier,
            fontSize = 14.sp,
            color = ColorPalette.getColor2(),
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(4.dp))
        // onlineSecondTitle is passed straight through, with no null fallback like the title
        // above.
        Text(
            text = video.onlineSecondTitle,
            fontSize = 11.sp,
            modifier= Modifier,
            color = ColorPalette.getColor8()
        )
    }
}
