package chat

import app.chat2.IconRes

/**
 * Each constant pairs a display label with the icon resource drawn for it.
 */
enum class MediaCategory(val title: String, val icon:Int) {
    PHOTO("照片", IconRes.photo),
    CAMERA("相机", IconRes.camera),
    HOUSE("房源", IconRes.house),
}
