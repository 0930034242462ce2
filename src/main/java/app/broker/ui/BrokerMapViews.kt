/*
 * Shows a broker's store on a Baidu map, with a back button on top and a store card pinned to the
 * bottom. BrokerMapSection builds one TextureMapView, centres it and adds a labelled marker once
 * the map has loaded, ties the view to the host lifecycle through bindMapLifecycle, and overlays
 * StoreInfoCard. Both buttons route clicks through throttling wrappers that drop repeats within
 * 500 ms.
 */
package app.broker.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.TextureMapView
import com.prisavex.online.data.bean.broker.BrokerBean
import kotlin.jvm.internal.Ref
import com.prisavex.online.R
import app.newhouse.detail.configureMapView
import app.newhouse.detail.createLifecycleObserver
import app.newhouse.detail.toBrokerLatLng
import app.compose.AppColors
import app.compose.AppShapes
import app.compose.IconText
import androidx.compose.ui.graphics.Color
import app.compose.shadow
import app.compose.showIconImage

@Composable
fun BrokerMapSection(broker: BrokerBean, onSearchClick: () -> Unit = NoOpAction) {
    val context = LocalContext.current
    val activity = context as? Activity
    // Remembered without keys, so the view and its load callback are built once and keep the
    // broker they first captured. Passing a different broker later does not re-centre or re-mark
    // the map.
    val mapView = remember {
        TextureMapView(context).also { view ->
            view.configureMapView()
            // Centring and the marker wait for the load callback. Neither happens when
            // toBrokerLatLng returns null.
            view.map.setOnMapLoadedCallback(object : BaiduMap.OnMapLoadedCallback {
                override fun onMapLoaded() {
                    val location = broker.toBrokerLatLng()
                    if (location != null) {
                        view.map.animateMapStatus(
                            MapStatusUpdateFactory.newLatLngZoom(location, 17f)
                        )
                        // The marker layout is inflated without a parent, filled with the store
                        // name and turned into the marker bitmap. The !! throws if the layout
                        // lacks tvMarkerTitle.
                        val parent = View.inflate(context, R.layout.layout_map_marker, null)
                        parent.findViewById<TextView>(R.id.tvMarkerTitle)!!.text = broker.storeName
                        val bitmap = BitmapDescriptorFactory.fromView(parent)
                        val options = MarkerOptions()
                            .position(broker.toBrokerLatLng()).icon(bitmap).zIndex(8)
                        view.map.addOverlay(options) as? Marker
                    }
                }
            })
        }
    }
    // Runs on every composition, but the DisposableEffect inside keeps one observer registered
    // until its keys change.
    bindMapLifecycle(mapView)
    Box {
        // The factory returns the remembered view, so the map configured above is the one shown.
        AndroidView(
            factory = { mapView },
            modifier = Modifier.fillMaxSize()
        )
        Column(modifier = Modifier.fillMaxSize()) {
            showIconImage(
                R.drawable.ic_back,
                Modifier
                    .padding(start = 15.dp, top = 50.dp)
                    .composed {
                        // 500 毫秒内的重复点击会被忽略
                        val lastClickTime = remember { Ref.LongRef() }
                        val interactionSource = remember { MutableInteractionSource() }
                        // There is no ripple. The remembered LongRef starts at 0, so the first tap
                        // always passes. When the context is not an Activity, a tap finishes
                        // nothing.
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null,
                            onClick = ThrottledFinishAction(lastClickTime, 500, activity)
                        )
                    }
                    .background(AppColors.White, AppShapes.Circle)
                    .padding(8.dp)
            )
            // The weighted spacer takes all leftover height, which pushes the store card to the
            // bottom edge.
            Spacer(modifier = Modifier.weight(1f))
            StoreInfoCard(broker, onSearchClick)
        }
    }
}

/**
 * Adds the observer from createLifecycleObserver to the current lifecycle. It is removed when the
 * composable leaves. If context, lifecycle or view changes, the old observer is removed and a
 * fresh one is added.
 */
@Composable
fun bindMapLifecycle(mapView: TextureMapView) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(context, lifecycle, mapView) {
        val observer = mapView.createLifecycleObserver()
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}

/**
 * Shows brand and store name, a throttled navigation button that calls onSearchClick, and the
 * store address.
 */
@Composable
fun StoreInfoCard(
    broker: BrokerBean,
    onSearchClick: () -> Unit = NoOpCallback
) {
    // Brand and store name are joined by a fixed separator character.
    val title = broker.brandName + "\u318d" + broker.storeName
    // Modifier order matters here. The horizontal padding comes before the white background, so
    // the card is inset 10 dp on each side. The later padding spaces the content inside the white
    // area.
    Column(
        modifier = Modifier
            .shadow(Color(0x0D000000), blurRadius = 50.dp)
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
            .background(
                color = AppColors.White,
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
            )
            .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 45.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the title the row's spare width, so the button keeps its own size at
            // the end.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = AppColors.TextPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            IconText(
                "去这里",
                TextStyle(color = AppColors.White),
                Modifier
                    .padding(start = 16.dp)
                    .composed {
                        // 500 毫秒内的重复点击会被忽略
                        val lastClickTime = remember { Ref.LongRef() }
                        val interactionSource = remember { MutableInteractionSource() }
                        // Taps within 500 ms of the last accepted one are dropped. For example,
                        // after a tap accepted at T, a tap at T+300 is ignored and one at T+600
                        // runs.
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null,
                            onClick = ThrottledAction(lastClickTime, 500, onSearchClick)
                        )
                    }
                    .background(AppColors.Primary, RoundedCornerShape(25.dp))
                    .padding(horizontal = 6.dp, vertical = 1.5.dp),
                painterResource(R.drawable.ic_navigate),
                iconSpacing = 4.dp
            )
        }
        val storeAddress = broker.storeAddress
        // A null address is shown as empty text.
        Text(
            text = storeAddress ?: "",
            modifier = Modifier.padding(top = 16.dp)
        )
    }
}
