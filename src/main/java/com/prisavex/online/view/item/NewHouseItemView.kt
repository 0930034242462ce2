/*
 * Renders a new-house ProductCard in a padded FrameLayout. Either a NewHouseDetailBean or a
 * RecordBean can drive it; each goes through its own NewHouseItemData factory before reaching the
 * same ProductCard call.
 */
package com.prisavex.online.view.item

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.auction.NewHouseItemData
import app.auction.ProductCard
import app.compose.disposeCompositionOnDetach
import app.compose.setViewGroupContent
import app.util.dpToPx
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.user.RecordBean

@SuppressLint("ViewConstructor")
class NewHouseItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

  init {
    val space = dpToPx(12)
    setPadding(space, space, space, space)

    // This is called from init, before any setData, and passes this view in.
    disposeCompositionOnDetach(this)
  }

  fun setData(item: NewHouseDetailBean) {
    setViewGroupContent {
      ProductCard(data = NewHouseItemData.fromDetail(item))
    }
  }

  fun setData(entity: RecordBean) {
    setViewGroupContent {
      ProductCard(data = NewHouseItemData.fromRecord(entity))
    }
  }

}
