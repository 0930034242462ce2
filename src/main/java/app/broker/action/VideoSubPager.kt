/*
 * Renders one video page inside a pager and starts or stops a shared VideoPlayer as the pager
 * moves. PlayerContent reports when the player is inactive into a local mute state. That state,
 * together with the caller's isPause lambda, decides whether playback is blocked. The overlays
 * depend on player.state: a cover image appears before preparation, and a play button appears when
 * the video is paused, unprepared or failed. A LaunchedEffect keyed on the pager's scroll and page
 * plays this page only when it is current and settled, and pauses it otherwise.
 */
package app.broker.action

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ad.compose.PlayerContent
import ad.compose.VideoPlayer
import app.compose.loadImage
import app.compose.showIconImage
import app.compose.singleClick
import app.compose.ColorPalette
import app.compose.Renderer
import com.prisavex.online.R
import app.util.applyImageSize
import app.util.isWifiEnabled2
import com.google.accompanist.pager.PagerState
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.ImgSizeEnum

class VideoSubPager(
    val pagerState: PagerState,
    val picturesBean: PicturesBean,
    val isMute: () -> Boolean,
    val position: Int,
    val player: VideoPlayer,
    val isPause: () -> Boolean,
    val muteChange: (Boolean) -> Unit,
    val onEvent: () -> Unit
) : Renderer {
    @Composable
    override fun render() {
        // Stays false until PlayerContent's isNoActivie callback sets it; a true value blocks
        // auto-play through enable.
        val muteState = remember { mutableStateOf(false) }
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            PlayerContent(
                player,
                isMute,
                isNoActivie = {
                    muteState.value = it
                }
            )
            // The icon is chosen from the caller's mute value on each recomposition, not from
            // muteState.
            val target = if (isMute()) {
                R.drawable.ic_video_muted
            } else {
                R.drawable.ic_video_unmuted
            }
            showIconImage(
                target,
                Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 12.dp)
                    .singleClick {
                        // isMute() is read again after muteChange, so the player gets whatever
                        // value the callback stored.
                        muteChange(!isMute())
                        player.setMuted(isMute())
                    },
                colorFilter = ColorFilter.tint(ColorPalette.getColor90())
            )
            // The resized cover image is shown only before the player is prepared; it is loaded
            // without a watermark.
            if (player.state == VideoPlayer.PlayerState.UnPrepare) {
                loadImage(
                    picturesBean.url.applyImageSize(ImgSizeEnum.SZ_L800_600.size, false),
                    Modifier.fillMaxSize(),
                    placeholder = painterResource(R.drawable.placeholder_image),
                    error = painterResource(R.drawable.placeholder_image)
                )
            }
            // The play overlay appears in three states (Paused, UnPrepare and Error) and is hidden
            // while the video is playing.
            if (player.state == VideoPlayer.PlayerState.Paused
                || player.state == VideoPlayer.PlayerState.UnPrepare
                || player.state == VideoPlayer.PlayerState.Error
            ) {
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(end = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    showIconImage(
                        R.drawable.ic_video_play,
                        Modifier
                            .singleClick {
                                // A manual tap plays the video without onEvent, while auto-play
                                // passes onEvent.
                                player.play(isMute())
                            },
                        colorFilter = ColorFilter.tint(ColorPalette.getColor90())
                    )
                    // The failure text is added under the play button only in the Error state.
                    if (player.state == VideoPlayer.PlayerState.Error) {
                        Spacer(Modifier.height(10.dp))
                        Text(
                            "视频播放失败",
                            color = ColorPalette.getColor90()
                        )
                    }
                }
            }
        }
        val enable by remember {
            derivedStateOf {
                isPause() || muteState.value
            }
        }
        // Debug text; it is built but not output.
        "position:$position pause:${isPause()} ${muteState.value} "
        // The effect restarts whenever enable, the scrolling flag or the current page changes.
        // Example: for the page at position 2, if currentPage is 2, no scroll is in progress and
        // enable is false, the video plays; swiping to page 3 pauses it.
        LaunchedEffect(
            enable,
            pagerState.isScrollInProgress,
            pagerState.currentPage
        ) {
            if (position == pagerState.currentPage
                && !enable
                && !pagerState.isScrollInProgress
            ) {
                // A paused video resumes on any network. A video that has not started only starts
                // when isWifiEnabled2 is true; otherwise it stays idle.
                if (player.state == VideoPlayer.PlayerState.Paused) {
                    player.play(isMute(), onEvent)
                } else {
                    val wifi = isWifiEnabled2
                    if (wifi) {
                        player.play(isMute(), onEvent)
                    }
                }
            } else {
                player.pause()
            }
        }
    }
}
