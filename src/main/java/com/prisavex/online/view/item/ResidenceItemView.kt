/*
 * Wraps a HouseCard in a padded FrameLayout and accepts three inputs: a RecordBean with an
 * explicit HouseTypeEnum, a ResidenceBean, or a ResidenceReserveBean. Each input goes through its
 * own ResidenceItemData factory before the shared HouseCard call.
 */
package com.prisavex.online.view.item

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.auction.HouseCard
import app.auction.ResidenceItemData
import app.compose.disposeCompositionOnDetach
import app.compose.setViewGroupContent
import app.util.dpToPx
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.reverse.ResidenceReserveBean
import com.prisavex.online.data.bean.user.RecordBean

@SuppressLint("ViewConstructor")
class ResidenceItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

  init {
    val space = dpToPx(12)
    setPadding(space, space, space, space)

    disposeCompositionOnDetach(this)
  }

  /**
   * This has its own name, apart from the setData overloads, and is the only entry point taking
   * bizType, which createFromRecord receives with the record.
   */
  fun setRecordData(entity: RecordBean, bizType: HouseTypeEnum) {
    setViewGroupContent {
      HouseCard(data = ResidenceItemData.createFromRecord(entity, bizType))
    }
  }

  fun setData(entity: ResidenceBean) {
    setViewGroupContent {
      HouseCard(data = ResidenceItemData.create(entity))
    }
  }

  fun setData(entity: ResidenceReserveBean) {
    setViewGroupContent {
      HouseCard(data = ResidenceItemData.createFromReserve(entity))
    }
  }

}
