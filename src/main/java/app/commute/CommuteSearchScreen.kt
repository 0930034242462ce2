/*
 * Builds a commute address picker: a search field with a cancel action sits above a stacked area
 * where nearby workplace suggestions lie under keyword search results. The suggestions load once
 * from the current location, and they appear only when that location's city name contains the
 * given city. The results reload whenever the non-blank keyword changes. The cancel text and every
 * row share the same click guard, which drops taps within 500 ms of the last handled one. A
 * handled row tap passes its PoiBean to submit and then reports the click to CommuteTracker.
 */
package app.commute

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.map.LocationBean
import com.prisavex.online.data.bean.map.PoiBean
import kotlinx.coroutines.delay
import app.compose.ColorPalette
import app.compose.buildHighlightedString
import app.compose.inputShape
import search.currentLocation
import app.map.search.searchCityPoiList
import app.map.search.searchLatLngNearPoiList
import app.state.EventTracker.CommuteTracker
import ad.compose.SearchField
import androidx.compose.runtime.setValue
import app.compose.showIconImage
import com.prisavex.online.R

@Composable
fun CommuteSearchScreen(
    cityName: String,
    submit: (PoiBean) -> Unit,
    cancel: () -> Unit
) {
    // Starts null, so SearchResult is not composed until the text holds a non-blank value; blank
    // text shows the suggestions again.
    val searchText = remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize().background(ColorPalette.color90)) {
        Row(Modifier.padding(start = 15.dp, top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            SearchField(searchText, "输入您常用的地址", Modifier.height(42.dp).weight(1f).background(ColorPalette.inputBackground, inputShape))
            Text(
                "取消",
                Modifier.composed {
                    // composed gives each modified element its own remembered lastClickTime.
                    // Because it starts at 0, the first tap always passes the check.
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null
                    ) {
                        // Ignore clicks within 500 ms of the last handled one
                        val currentTimeMillis = System.currentTimeMillis()
                        // The comparison is strict and lastClickTime moves only on handled taps.
                        // For example, with taps at 1000, 1300 and 1501 ms, the first and third
                        // run and the second (300 ms gap) is dropped. A gap of exactly 500 ms is
                        // also dropped.
                        if (currentTimeMillis - lastClickTime > 500) {
                            cancel()
                            lastClickTime = currentTimeMillis
                        }
                    }
                }.padding(horizontal = 15.dp, vertical = 12.dp),
                color = ColorPalette.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
        // SearchResult is declared after LocationSuggest, so it draws on top. Its fillMaxSize and
        // opaque background hide the suggestions while a keyword is active.
        Box {
            LocationSuggest(cityName, submit)
            searchText.value?.takeIf { it.isNotBlank() }?.let { SearchResult(cityName, it, submit) }
        }
    }
}

@Composable
private fun LocationSuggest(cityName: String, submit: (PoiBean) -> Unit) {
    // produceState has no keys, so currentLocation() runs once while this stays in composition.
    // Until it returns, the null value makes the function render nothing.
    val locationBean = produceState<LocationBean?>(null) { value = currentLocation() }.value
    val location = locationBean ?: return
    // This is a substring match, so a location city "Shenzhen City" passes for cityName
    // "Shenzhen"; any other city hides the whole suggestion block.
    if (!location.cityName.contains(cityName)) return
    // Also unkeyed, so the nearby list is fetched once per location. Exposure is tracked only when
    // the list has entries.
    val poiList by produceState<List<PoiBean>>(emptyList()) {
        val list = searchLatLngNearPoiList(location.latitude, location.longitude)
        if (!list.isNullOrEmpty()) CommuteTracker.trackCompanySuggestExposure(list)
        value = list
    }
    // An empty list returns before the header, so neither the heading nor the list is shown.
    if (poiList.isEmpty()) return

    Column {
        Text("猜您可能在这里上班", Modifier.padding(start = 15.dp, top = 15.dp, bottom = 8.dp), color = ColorPalette.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        LazyColumn(Modifier.fillMaxSize()) {
            items(poiList) { bean ->
                Row(
                    Modifier.composed {
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null
                        ) {
                            // Ignore clicks within 500 ms of the last handled one
                            val currentTimeMillis = System.currentTimeMillis()
                            // The bean is submitted before the click is tracked, and the tracker
                            // receives only its name.
                            if (currentTimeMillis - lastClickTime > 500) {
                                submit(bean)
                                CommuteTracker.trackCompanySuggestClick(bean.name)
                                lastClickTime = currentTimeMillis
                            }
                        }
                    }.height(46.dp).fillMaxWidth().padding(horizontal = 19.dp).drawBehind { drawLine(ColorPalette.divider, Offset(0f, size.height), Offset(size.width, size.height)) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    showIconImage(R.drawable.ic_location)
                    Text(bean.name, Modifier.padding(start = 4.dp, end = 10.dp).weight(1f), color = ColorPalette.textPrimary, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                    Text("设为常用地址", color = ColorPalette.accent, fontSize = 12.sp)
                }
            }
        }
    }
}

@Composable
private fun SearchResult(cityName: String, keyword: String, submit: (PoiBean) -> Unit) {
    // Keyed on keyword: each change cancels the running producer and starts a new one, while value
    // keeps the previous keyword's list. cityName is not a key, so a change of city alone does not
    // refetch.
    val results by produceState<List<PoiBean>>(emptyList(), keyword) {
        // Wait briefly before replacing results that are already shown
        if (value.isNotEmpty()) delay(300)
        val list = searchCityPoiList(cityName, keyword)
        // An empty result list is still assigned, which clears the old rows, but no exposure event
        // is sent for it.
        if (list.isNotEmpty()) CommuteTracker.trackCompanySearchExposure(keyword, list)
        value = list
    }
    LazyColumn(Modifier.fillMaxSize().background(ColorPalette.color90)) {
        items(results) { bean ->
            Column(
                Modifier.composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null
                    ) {
                        // Ignore clicks within 500 ms of the last handled one
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime > 500) {
                            submit(bean)
                            // The tracked click pairs the current keyword with the chosen name,
                            // matching the keyword sent with the exposure event.
                            CommuteTracker.trackCompanySearchResultClick(keyword, bean.name)
                            lastClickTime = currentTimeMillis
                        }
                    }
                }.fillMaxWidth().height(65.dp).padding(horizontal = 19.dp).drawBehind { drawLine(ColorPalette.divider, Offset(0f, size.height), Offset(size.width, size.height)) }.padding(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The name line passes the keyword to buildHighlightedString, while the address
                // line below stays plain.
                Text(bean.name.buildHighlightedString(keyword), color = ColorPalette.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1)
                Text(bean.address, color = ColorPalette.textSecondary, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
        }
    }
}
