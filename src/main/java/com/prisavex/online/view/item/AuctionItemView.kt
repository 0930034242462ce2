/*
 * Shows one record as an auction card inside a FrameLayout. setData turns a RecordBean into
 * AuctionItemData and hands setViewGroupContent an AuctionItems block built only from that call's
 * record.
 */
package com.prisavex.online.view.item

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.auction.AuctionItems
import app.auction.AuctionItemData
import app.compose.disposeCompositionOnDetach
import app.compose.setViewGroupContent
import app.util.dpToPx
import com.prisavex.online.data.bean.user.RecordBean

@SuppressLint("ViewConstructor")
class AuctionItemView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

  init {
    val space = dpToPx(12)
    setPadding(space, space, space, space)

    // This runs once, in the constructor, with the view itself as argument, so it precedes any
    // setData call.
    disposeCompositionOnDetach(this)
  }

  fun setData(entity: RecordBean) {
    setViewGroupContent {
      AuctionItems(data = AuctionItemData.fromRecord(entity))
    }
  }

}
