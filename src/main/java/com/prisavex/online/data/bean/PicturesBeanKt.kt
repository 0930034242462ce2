/*
 * Groups or reorders picture lists by type description, keeping groups in the order each
 * description first appears.
 */
@file:JvmName("PicturesBeanKt")

package com.prisavex.online.data.bean

fun List<PicturesBean>.groupByType(): List<ImageTypeBean> {
    val titleList = this.map { it.galleryLisTypeDesc }
    "type title${titleList}".apply {
    }
    val router = mutableListOf<ImageTypeBean>()

    titleList.toSet().forEach { title ->
        val temp = mutableListOf<PicturesBean>()
        this.forEach {
            if (it.galleryLisTypeDesc == title) {
                temp.add(it)
            }
        }
        // For descriptions [A, B, A], A gets position 0 with two items and B gets position 1.
        if (temp.isNotEmpty()) router.add(ImageTypeBean(title, this.indexOf(temp[0]), temp.toMutableList()))
    }
    return router.toList()
}

/**
 * Uses pictureTypeDesc, not the gallery fallback, and keeps the relative order within each group,
 * so [A, B, A] becomes [A, A, B].
 */
fun List<PicturesBean>.sortByType(): List<PicturesBean> {
    val titleList = arrayListOf<String>()
    this.forEach {
        val desc = it.pictureTypeDesc as? String ?: return@forEach
        titleList.add(desc)
    }
    "type title${titleList}".apply {
    }
    val router = arrayListOf<PicturesBean>()

    titleList.toSet().forEach { title ->
        val temp = mutableListOf<PicturesBean>()
        this.forEach {
            if (it.pictureTypeDesc == title) {
                temp.add(it)
            }
        }
        router.addAll(temp)
    }
    return router
}
