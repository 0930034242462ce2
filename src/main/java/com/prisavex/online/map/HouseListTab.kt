package com.prisavex.online.map

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette

/**
 * The house type tabs above the map: one label per type, the selected one bold in the accent
 * colour; tapping another type selects it and reports it.
 */
@Composable
fun <T> createHouseListTab(
    list: Array<T>,
    getTabLabel: (T) -> String,
    initialTab: T,
    onTabSelected: (T) -> Unit,
) {
    var selected by remember { mutableStateOf(initialTab) }
    Row(
        modifier = Modifier.fillMaxWidth().background(ColorPalette.color90).padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        list.forEach { type ->
            val isSelected = type == selected
            Text(
                text = getTabLabel(type),
                color = if (isSelected) ColorPalette.color68 else ColorPalette.color2,
                fontSize = 15.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                modifier = Modifier.clickable {
                    if (type != selected) {
                        selected = type
                        onTabSelected(type)
                    }
                },
            )
        }
    }
}
