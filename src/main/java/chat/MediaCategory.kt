/*
 * Pairs each media category with its display title and icon resource id.
 */
package chat

import app.res.ids.IconIds

enum class MediaCategory(val title: String, val icon:Int) {
    PHOTO("照片", IconIds.photo),
    CAMERA("相机", IconIds.camera),
    HOUSE("房源", IconIds.house),
}
