/*
 * Compose UI for ads: a looping image carousel, once-a-day pop-up dialogs and a launch-screen ad
 * with a skip countdown. BannerAd fetches banner ads through the repository, keyed on the session
 * city, and hands them to AdPager. BannerSection also wraps AdPager, with a larger placeholder and
 * a bottom overlay. AdPager shares a press-driven autoPlay flag with BannerTimer, which starts and
 * stops the timer. HomePopAd and ListPopAd give PopAd a stored last-shown date and a setter from
 * AdPreference, and LauncherAd starts LauncherAdCounter only after its image loads.
 */
package ad.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import compose.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.prisavex.online.R
import com.prisavex.online.data.bean.ad.AdBean
import com.prisavex.online.data.bean.ad.AdPageType
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.preferences.AdPreference
import kotlinx.coroutines.delay
import repository.ExpandRepo
import app.compose.ButtonShape
import app.compose.CardShape
import app.compose.ColorPalette
import app.compose.singleClick
import app.compose.showIconImage
import app.compose.loadImage
import app.state.SessionStore
import ad.compose.PagerIndicators.PagerIndicator
import app.util.ListBase
import app.util.currentDate
import app.util.emptyHolder
import app.util.resolve
import app.util.wrapList

/**
 * 广告轮播
 */
@Composable
fun BannerAd(
    adPageType: AdPageType,
    modifier: Modifier = Modifier,
    fraction: Float = 3.5f
) {
    val city by SessionStore.city.observeAsState()
    // 城市变化时重新请求广告
    val adList by produceState<ListBase<AdBean>>(emptyHolder(), city) {
        // Until the fetch returns, adList stays the empty holder, so AdPager draws nothing.
        value = resolve(ExpandRepo::class, null).getBannerAd(adPageType).wrapList()
    }

    // aspectRatio is width over height, so the default 3.5 on a 350dp-wide card gives a 100dp-tall
    // banner.
    AdPager(
        adList,
        modifier = modifier
            .background(ColorPalette.White, CardShape)
            .fillMaxWidth()
            .aspectRatio(fraction)
            .clip(CardShape)
    )
}


/**
 * The default onClick forwards the ad at the real list index, not the pager page.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun AdPager(
    adList: ListBase<AdBean>,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(bottom = 8.dp),
    intervalMs: Long = 5000L,
    placeholder: Painter = painterResource(R.drawable.img_banner_placeholder),
    onClick: (Int) -> Unit = { adList[it].forward() },
) {
    // An empty list renders nothing, which also keeps the later page % count from dividing by
    // zero.
    if (adList.isEmpty()) return
    // The initial page count * 10 is a multiple of count, so it starts on ad 0 with room to swipe
    // back; with 3 ads, page 30 is index 0 and page 29 is index 2.
    val count = adList.size
    // 初始页靠后，便于向前滑动
    val pagerState = rememberPagerState(initialPage = count * 10)
    // 按下时暂停自动轮播
    val autoPlay = remember(adList) { mutableStateOf(true) }

    Box(modifier = modifier) {
        // Int.MAX_VALUE pages make the pager nearly endless, and page % count folds them onto the
        // list; page 31 with 3 ads shows index 1.
        HorizontalPager(
            count = Int.MAX_VALUE,
            modifier = Modifier.fillMaxSize(),
            state = pagerState,
            userScrollEnabled = count > 1,
        ) { page ->
            val index = page % count
            val url = adList[index].cacheUrl
            loadImage(
                url,
                modifier = Modifier
                    .fillMaxSize()
                    .singleClick { onClick(index) }
                    .pointerInput(Unit) {
                        awaitPointerEventScope {
                            while (true) {
                                val event = awaitPointerEvent()
                                // Each pointer event sets autoPlay to false while any pointer is
                                // pressed and true once all are released, and BannerTimer stops
                                // and restarts on that flag; the Unit key keeps this loop across
                                // recompositions.
                                autoPlay.value = event.changes.none { it.pressed }
                            }
                        }
                    },
                placeholder = placeholder
            )
        }

        // One ad gets no indicator and no auto-scroll, and user scrolling is turned off for it as
        // well.
        if (count > 1) {
            PagerIndicator(
                pagerState = pagerState,
                pageCount = count,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(padding),
            )
            BannerTimer(pagerState = pagerState, autoPlay = autoPlay, intervalMs = intervalMs)
        }
    }
}

/**
 * Moves the pager forward one page every intervalMs while autoPlay is true; when it turns false,
 * the effect leaves composition and its coroutine is cancelled, so after a release the wait starts
 * again from zero.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
private fun BannerTimer(
    pagerState: PagerState,
    autoPlay: State<Boolean>,
    intervalMs: Long,
) {
    if (autoPlay.value) {
        // The Unit key keeps one loop running across recompositions for as long as autoPlay stays
        // true.
        LaunchedEffect(Unit) {
            // 简单滚动
            delay(intervalMs)
            while (true) {
                // The next page is read from currentPage on each pass, so auto-scroll continues
                // from wherever the user swiped to.
                pagerState.animateScrollToPage(
                    page = pagerState.currentPage + 1
                )
                delay(intervalMs)
            }
        }
    }
}

/**
 * The indicator is lifted to 16dp so it sits above the bottom overlay, which Box draws over the
 * pager because it comes later.
 */
@Composable
fun BannerSection(
    adList: ListBase<AdBean>,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        AdPager(
            adList = adList,
            modifier = Modifier.fillMaxSize(),
            padding = PaddingValues(bottom = 16.dp),
            placeholder = painterResource(R.drawable.img_banner_placeholder_large),
        )
        showIconImage(
            id = R.mipmap.bg_banner_bottom,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
        )
    }
}


@Composable
fun HomePopAd() {
    PopAd(
        fetch = { resolve(ExpandRepo::class, null).getHomePopAd() },
        date = AdPreference.homeLastPopAdDate,
        onSave = { AdPreference.homeLastPopAdDate = it }
    )
}

@Composable
fun ListPopAd(bizType: HouseTypeEnum) {
    // Only SALE, RENT and NEWHOUSE have a stored date; any other type, or a null date, shows no
    // pop-up.
    val date = when (bizType) {
        HouseTypeEnum.SALE -> AdPreference.saleListLastPopAdDate
        HouseTypeEnum.RENT -> AdPreference.rentListLastPopAdDate
        HouseTypeEnum.NEWHOUSE -> AdPreference.newHouseListLastPopAdDate
        else -> null
    } ?: return

    PopAd(
        fetch = { resolve(ExpandRepo::class, null).getListPopAd(bizType) },
        date = date,
        onSave = {
            when (bizType) {
                // Writes the same preference that was read above for this bizType.
                HouseTypeEnum.SALE -> AdPreference.saleListLastPopAdDate = it
                HouseTypeEnum.RENT -> AdPreference.rentListLastPopAdDate = it
                HouseTypeEnum.NEWHOUSE -> AdPreference.newHouseListLastPopAdDate = it
                else -> {}
            }
        }
    )
}

/**
 * 显示弹窗广告
 */
@Composable
private fun PopAd(
    fetch: suspend () -> AdBean?,
    date: String,
    onSave: (String) -> Unit,
    onClick: (AdBean) -> Unit = { it.forward() }
) {
    // 检查频率：当天已弹过则不再弹出
    val today = remember { currentDate }
    // today is remembered on first composition, so a dialog left open past midnight still saves
    // the day it opened.
    if (date == today) return
    // Remembered, so once the dialog is closed, recomposition does not open it again.
    var dismissed by remember { mutableStateOf(false) }

    val city by SessionStore.city.observeAsState()
    // Refetches when the city changes; a null ad or a missing drawable renders nothing.
    val adBean by produceState<AdBean?>(null, city) {
        value = fetch()
    }

    //加载图片
    val drawable = adBean?.drawable ?: return

    // 弹窗展示
    if (dismissed) return
    // Back press or an outside tap saves today's date, so the pop-up is skipped for the rest of
    // the day.
    Dialog(onDismissRequest = { onSave(today); dismissed = true }) {
        // A tap anywhere in the column, including the close icon, saves the date and closes
        // without forwarding.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .singleClick { onSave(today); dismissed = true },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            loadImage(
                drawable,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(CardShape)
                    .singleClick {
                        // An image tap saves the date, calls onClick, then closes; only this path
                        // calls onClick.
                        onSave(today)
                        adBean?.let(onClick)
                        dismissed = true
                    },
                contentScale = ContentScale.FillWidth,
                onError = {}
            )
            // The icon has no handler of its own, so the column's click closes the dialog.
            showIconImage(
                id = R.mipmap.ic_pop_ad_close,
                modifier = Modifier.padding(top = 23.dp)
            )
        }
    }
}


/**
 * If content returns null, nothing is drawn and finish is never called from here.
 */
@Composable
fun LauncherAd(
    content: () -> AdBean?,
    modifier: Modifier = Modifier,
    onClick: (AdBean) -> Unit = { it.forward() },
    finish: () -> Unit,
) {
    val adBean = content() ?: return
    val adShowState = remember { mutableStateOf(false) }
    val adClickState = remember { mutableStateOf(false) }
    Box(
        modifier = modifier.singleClick {
            adClickState.value = true
            onClick(adBean)
        }
    ) {
        // If the image fails to load, adShowState stays false, so the countdown never starts and
        // finish is not called by it.
        loadImage(
            adBean.cacheUrl,
            modifier = Modifier.fillMaxSize(),
            onError = {},
            onSuccess = { adShowState.value = true }
        )

        //计时器
        LauncherAdCounter(
            showState = adShowState,
            counter = adClickState,
            onFinish = finish
        )
    }
}

@Composable
private fun BoxScope.LauncherAdCounter(
    showState: State<Boolean>,
    counter: MutableState<Boolean>,
    onFinish: () -> Unit,
) {
    // Starts at 3 seconds.
    var count by remember { mutableStateOf(3) }
    // The label and the countdown appear only after the image has loaded.
    if (showState.value) {
        Text(
            text = "${count.coerceAtLeast(1)}秒 跳过",
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 20.dp, bottom = 40.dp)
                .width(72.dp)
                .background(ColorPalette.Black.copy(alpha = 0.6f), ButtonShape)
                .singleClick { counter.value = true }
                .padding(vertical = 7.dp),
            color = ColorPalette.White,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
        // 每秒递减，倒计时结束或已点击则结束
        LaunchedEffect(count, counter.value) {
            // Keyed on count and the clicked flag, so each decrement or click restarts it: 3 to 2
            // to 1 to 0 takes about three seconds, then onFinish runs. A click restarts it with
            // the flag set, and onFinish runs at once.
            if (count <= 0 || counter.value) {
                onFinish()
            } else {
                delay(1000L)
                count -= 1
            }
        }
    }
}
