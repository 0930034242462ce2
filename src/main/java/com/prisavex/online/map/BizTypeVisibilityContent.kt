/*
 * Renders the house-type section of the map activity inside an animated-visibility scope. It reads
 * the business type, house types and list state from the activity and passes handler objects built
 * from that activity as the section's callbacks.
 */
package com.prisavex.online.map

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import mapui.HouseTypeSection

class BizTypeVisibilityContent(private val activity: MapActivity) {

    @Composable
    fun AnimatedVisibilityScope.Content() {
        val bizTypeEnum = MapActivity.getBizTypeOf(activity)
        val houseTypes = MapActivity.getHouseTypesOf(activity)

        // remember keyed on activity keeps each handler instance across recompositions and
        // rebuilds it only when the activity reference changes.
        val onHouseTypeSelected = remember(activity) { HouseTypeSelectedHandler(activity) }

        val listState = MapActivity.getListViewModelOf(activity).listState()
        val onFilterChanged = remember(activity) { FilterChangedHandler(activity) }

        val onSearch = remember(activity) { SearchLauncher(activity) }

        val onOpenList = remember(activity) { OpenListPageAction(activity) }

        HouseTypeSection(
            bizTypeEnum = bizTypeEnum,
            houseTypes = houseTypes,
            onHouseTypeSelected = onHouseTypeSelected,
            listState = listState,
            onFilterChanged = onFilterChanged,
            onSearch = onSearch,
            onOpenList = onOpenList,
        )
    }
}
