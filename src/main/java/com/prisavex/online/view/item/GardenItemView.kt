/*
 * Shows a community card in a FrameLayout padded by dpToPx(12) on every side. Both setData
 * overloads end in the same CommunityCard call and differ only in which GardenItemData factory
 * converts their input.
 */
package com.prisavex.online.view.item

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.auction.CommunityCard
import app.auction.GardenItemData
import app.compose.disposeCompositionOnDetach
import app.compose.setViewGroupContent
import app.util.dpToPx
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.user.RecordBean

@SuppressLint("ViewConstructor")
class GardenItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

  init {
    val space = dpToPx(12)
    setPadding(space, space, space, space)

    disposeCompositionOnDetach(this)
  }

  fun setData(item: GardenBean) {
    setViewGroupContent {
      CommunityCard(data = GardenItemData.fromGardenBean(item))
    }
  }

  /**
   * Kotlin picks the overload by static argument type: a RecordBean comes here and a GardenBean
   * goes to the one above.
   */
  fun setData(entity: RecordBean) {
    setViewGroupContent {
      CommunityCard(data = GardenItemData.fromRecordBean(entity))
    }
  }

}
