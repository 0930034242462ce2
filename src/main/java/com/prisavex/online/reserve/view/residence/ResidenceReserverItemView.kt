/*
 * Shows one residence booking as a Compose detailCard inside a FrameLayout with 12dp padding on
 * all sides. The init block sets up the padding and the compose host first. setData then converts
 * the bean with ResidenceReserveData.fromBean and hands it to detailCard.
 */
package com.prisavex.online.reserve.view.residence

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.prisavex.online.data.bean.reverse.ResidenceReserveBean
import app.compose.addComposeView
import app.compose.setViewGroupContent
import house.ResidenceReserveData
import app.house.ui.detailCard
import app.util.dpToPx

class ResidenceReserverItemView(context: Context, attributes: AttributeSet?) :
    FrameLayout(context, attributes) {

    init {
        val padding = dpToPx(12)
        setPadding(padding, padding, padding, padding)
        addComposeView()
    }

    fun setData(entity: ResidenceReserveBean) {
        setViewGroupContent {
            // The content is built only from the bean passed in, and nothing is stored between
            // calls.
            detailCard(ResidenceReserveData.fromBean(entity))
        }
    }
}
