package com.prisavex.online.data.bean.residence

import android.text.SpannableStringBuilder
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import com.prisavex.online.data.bean.kenum.RoomSourceEnum

/**
 * For example, bedRoom 3 and livingRoom 2 give "3室2厅".
 */
fun ResidenceBean.fmtStyle() = "$bedRoom室$livingRoom厅"

fun ResidenceBean.fmtDetailFloor() = SpannableStringBuilder().apply {
    append( floorTypeDesc ?: "")
    // Skips the floor count when it is zero or unknown, even if the description is empty.
    if (totalFloor > 0) {
        append(" (共${totalFloor}层)")
    }
}

/**
 * Gives null when brokerList is null, even if broker is set. The single broker goes last.
 */
fun ResidenceBean.getAllBrokers() = brokerList?.toMutableList()?.apply {
    broker?.let {
        add(it)
    }
}

fun ResidenceBean.getWaterPics() = pictureList?.onEach {
    // This changes the flag on the original pictureList entries, not on copies.
    it?.needWater = roomSource == RoomSourceEnum.PRISAVEX
}?.toMutableList()?.apply {
    // The VR cover goes after all pictures, and the videos are then put in front of both.
    vrData?.let { vrData ->
        add(PicturesBean().apply {
            needWater = roomSource == RoomSourceEnum.PRISAVEX
            url = vrData.vrCoverUrl
            vrUrl = vrData.vrUrl
            val typeEnum = PictureTypeEnum.VR
            pictureType = typeEnum.toString()
            pictureTypeDesc = typeEnum.typeDesc
        })
    }
}?.toMutableList()?.apply {
    addAll(0,fmtVideoPictures)
}
