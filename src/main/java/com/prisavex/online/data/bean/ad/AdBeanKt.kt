/*
 * Fetches an ad picture with the Coil image loader and saves it as WEBP into the ad's cache file,
 * skipping the download when the same ad is already cached.
 */
@file:JvmName("AdBeanKt")

package com.prisavex.online.data.bean.ad

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import app.util.application
import coil.imageLoader
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.FileOutputStream

/**
 * An equal previous ad (data-class equality, drawable excluded) with an existing file returns this
 * unchanged. A different previous ad has its file deleted first. Any failure returns null.
 */
suspend fun AdBean.downloadImage(originAdBean: AdBean?): AdBean? {
    when {
        originAdBean == this -> {
            if (cacheFile.exists()) {
                return this
            }
        }
        originAdBean != null -> {
            if (originAdBean.cacheFile.exists()) {
                originAdBean.cacheFile.delete()
            }
        }
    }

    return withContext(Dispatchers.IO) {
        try {
            val drawable = picUrl.downloadImage()
            // A null or non-bitmap result makes the cast throw, which leads to null; the copy is a
            // software ARGB_8888 bitmap.
            val bitmap = (drawable as BitmapDrawable).bitmap.copy(Bitmap.Config.ARGB_8888, false)
            cacheFile.createNewFile()
            val fos = FileOutputStream(cacheFile)
            bitmap.compress(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Bitmap.CompressFormat.WEBP_LOSSY else Bitmap.CompressFormat.WEBP,
                90,
                fos
            )
            bitmap.recycle()
            fos.close()
            this@downloadImage
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }
}

suspend fun String.downloadImage(): Drawable? {
    return withContext(Dispatchers.IO) {
        val request = ImageRequest.Builder(application)
            .data(this@downloadImage)
            .allowHardware(false)
            .build()
        val loader = application.imageLoader
        loader.execute(request).drawable
    }
}
