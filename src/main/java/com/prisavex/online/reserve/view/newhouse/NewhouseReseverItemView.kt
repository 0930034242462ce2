/*
 * Shows one new-house booking as a Compose BookingItem inside a padded FrameLayout. The init block
 * adds the 12dp padding and the compose host before any setData call can run. setData then turns
 * the bean into NewhouseReserveData and hands it to BookingItem.
 */
package com.prisavex.online.reserve.view.newhouse

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.prisavex.online.data.bean.reverse.NewhouseReserveBean
import app.compose.addComposeView
import app.compose.setViewGroupContent
import reserve.BookingItem
import reserve.NewhouseReserveData
import app.util.dpToPx

class NewhouseReseverItemView(context: Context, attributes: AttributeSet?) :
    FrameLayout(context, attributes) {

    init {
        val padding = dpToPx(12)
        setPadding(padding, padding, padding, padding)
        addComposeView()
    }

    /**
     * The content is built from this bean alone, and no earlier bean is kept in a field.
     */
    fun setData(entity: NewhouseReserveBean) {
        setViewGroupContent {
            BookingItem(NewhouseReserveData.fromBean(entity))
        }
    }
}
