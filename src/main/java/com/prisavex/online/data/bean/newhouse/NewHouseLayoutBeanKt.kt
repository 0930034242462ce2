/*
 * Builds a layout's display picture list: a VR entry comes first when vrUrl is non-blank, followed
 * by pictureModels.
 */
@file:JvmName("NewHouseLayoutBeanKt")

package com.prisavex.online.data.bean.newhouse

import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.PictureTypeEnum

fun NewHouseLayoutBean.getIncludeVrPics(): List<PicturesBean> {
    val mPicList = pictureModels.toMutableList()
    if(!vrUrl.isNullOrBlank()){
        mPicList.add(0, PicturesBean().apply {
            url = vrIndexUrl
            this.vrUrl = this@getIncludeVrPics.vrUrl
            pictureType = PictureTypeEnum.VR.toString()
            pictureTypeDesc = PictureTypeEnum.VR.typeDesc
        })
    }
    // Never returns empty: with no pictures and no VR, one default PicturesBean is added.
    if(mPicList.isEmpty()){
        mPicList.add(PicturesBean())
    }
    return mPicList
}
