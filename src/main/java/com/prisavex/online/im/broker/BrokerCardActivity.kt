/*
 * Shows a full-screen black viewer that swipes horizontally through the image entries in args,
 * with a fading overlay that names and describes the entry on screen. The activity-level
 * pagerState drives everything: derived states read its current page to pick the code, description
 * and title from args, so they recompute only when the page changes. Tapping an image flips
 * showDesc, and the overlay is visible while that flag is false, so it starts shown and each tap
 * hides or reshows it.
 */
package com.prisavex.online.im.broker

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.base.BaseArgsActivity
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.prisavex.online.data.activity.BrokerCardArgs
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import image.showImageGesture
import app.state.EventTracker
import app.compose.ColorPalette
import app.compose.TitleBar
import app.compose.setActivityContent
import app.util.applyImageSize
import app.util.setStatusBarStyle

@OptIn(ExperimentalPagerApi::class)
@PageView(page = EventTracker.Page2.BrokerCardPage)
class BrokerCardActivity : BaseArgsActivity<BrokerCardArgs>() {

    /**
     * Held on the activity rather than remembered in composition, so every derived state below
     * reads the same pager position.
     */
    val pagerState = PagerState()

    override fun initView() {
        // Black window background so any area the image does not cover blends with the black
        // viewer.
        window.setBackgroundDrawable(ColorDrawable(Color.BLACK))

        setActivityContent {
            // False means the overlay is showing; the first tap sets it true and hides the
            // overlay.
            val showDesc = remember { mutableStateOf(false) }
            val currentIndex by remember {
                derivedStateOf { pagerState.currentPage }
            }
            // args must hold at least one entry, because these reads run at index 0 on first
            // composition.
            val code by remember {
                derivedStateOf { args.get(currentIndex).code }
            }
            val desc by remember {
                derivedStateOf { args.get(currentIndex).desc }
            }
            val title by remember {
                // Appends a one-based counter, e.g. index 0 of 3 entries gives the title followed
                // by " 1/3".
                derivedStateOf { args.get(currentIndex).title  + " ${currentIndex + 1}/${args.size}" }
            }

            Box {
                // One page per entry in args; swiping updates pagerState, which refreshes the
                // code, desc and title states above.
                HorizontalPager(
                    args.size,
                    Modifier.fillMaxSize(),
                    state = pagerState
                ) { page ->
                    val painter = rememberAsyncImagePainter(
                        args.get(page).imageUrl.applyImageSize(ImgSizeEnum.SZ_L800_600.size)
                    )
                    // The gesture image gets its own painter per page, built from that page's URL
                    // after applyImageSize with the SZ_L800_600 size.
                    showImageGesture(
                        Modifier.fillMaxSize(),
                        imageData = painter,
                        // Tapping the image toggles the info overlay
                        onChick = {
                            showDesc.value = !showDesc.value
                        },
                    )
                }

                // Fades both the bottom info panel and the title bar together, since they share
                // this one Box.
                AnimatedVisibility(
                    showDesc.value.not(),
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Box(Modifier.fillMaxSize()) {
                        // Pinned to the bottom with a half-transparent black backing so the text
                        // stays readable over the image.
                        Column(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .background(ColorPalette.colorBlack.copy(alpha = 0.5f))
                                .padding(horizontal = 29.dp)
                                .padding(top = 10.dp)
                        ) {
                            // The null-or-empty check makes the code!! below unable to fail; an
                            // absent or empty code shows no row.
                            if (code.isNullOrEmpty().not()) {
                                // Lets the user select and copy the code text.
                                SelectionContainer {
                                    Text(
                                        text = code!!,
                                        color = ColorPalette.color90,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Medium
                                    )
                                }
                            }

                            // The fixed heading and the description appear only when desc is
                            // non-empty, so an entry without one shows neither.
                            if (desc.isNullOrEmpty().not()) {
                                Text(
                                    "证件说明",
                                    modifier = Modifier
                                        .padding(top = 15.dp),
                                    color = ColorPalette.color90,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium,
                                )

                                SelectionContainer(
                                    Modifier
                                        .padding(top = 10.dp, bottom = 20.dp)
                                ) {
                                    Text(
                                        text = desc!!,
                                        color = ColorPalette.color90,
                                        fontSize = 13.sp,
                                        lineHeight = 23.sp,
                                    )
                                }
                            }
                        }

                        // Drawn after the Column so it sits on top, at the top of the overlay Box,
                        // padded below the status bar.
                        TitleBar(
                            title = title,
                            modifier = Modifier
                                .background(ColorPalette.colorBlack.copy(alpha = 0.5f))
                                .statusBarsPadding(),
                            textColor = ColorPalette.color90,
                            iconColor = ColorPalette.color90
                        )
                    }
                }
            }
        }
    }

    override fun applyStatusBar() {
        // Keeps the status bar opaque with dark text rather than drawing content under it.
        setStatusBarStyle(transparent = false, darkText = true)
    }

    /**
     * Nothing is loaded here; every value on screen comes from args.
     */
    override fun loadData(isAdd: Boolean) {
    }
}
