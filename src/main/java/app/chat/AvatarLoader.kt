package app.chat

import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.load
import coil.transform.CircleCropTransformation
import com.prisavex.online.R

/**
 * Loads brokers' and users' avatars into image views: a round picture from [url], with the
 * drawable [placeHolderResId] while it loads and [errorResId] when there is none or it fails.
 */
object AvatarLoader {
    fun load(
        view: ImageView,
        url: String?,
        @DrawableRes errorResId: Int = R.drawable.ic_default_avatar,
        @DrawableRes placeHolderResId: Int = errorResId,
    ) {
        if (url.isNullOrBlank()) {
            view.setImageResource(errorResId)
            return
        }
        view.load(url) {
            placeholder(placeHolderResId)
            error(errorResId)
            transformations(CircleCropTransformation())
        }
    }
}

/** The default avatar for a gender (FEMALE or MALE; anything else counts as male). */
@DrawableRes
fun String?.genderRes(): Int = if (this == "FEMALE") R.drawable.ic_avatar_female else R.drawable.ic_default_avatar
