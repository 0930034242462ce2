package com.prisavex.online.map

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean

/**
 * The bubble of the around map's info window: the garden's or place's name on a white card.
 * [detail] is the new house the page was opened for, or null for a place.
 */
@Composable
fun CommunityItem(name: String, detail: NewHouseDetailBean?) {
    Column(
        Modifier
            .background(ColorPalette.color90, RoundedCornerShape(6.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        Text(
            text = name,
            color = ColorPalette.color2,
            fontSize = 14.sp,
            fontWeight = if (detail != null) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
