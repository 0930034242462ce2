/*
 * Turns the app bar's vertical offset into a scroll fraction between 0 and 1 and publishes it
 * through a ChangeLiveData via setIfChanged, with optional thinning of small steps.
 */
package app.appbar

import app.livedata.ChangeLiveData
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Emits the scroll progress (0..1) of this app bar as its offset changes.
 */
fun AppBarLayout.offsetLiveData(
    startOffset: Int = 0,
    maxScrollOffset: Int = -1,
    step: Float = 0f
): ChangeLiveData<Float> {
    val progress = ChangeLiveData<Float>()
    addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, i ->
        val scrollMaxDist = maxScrollOffset.takeIf {
            // A non-positive maxScrollOffset, including the default -1, falls back to
            // totalScrollRange, which is read on each callback.
            it > 0
        } ?: totalScrollRange
        // Offset inside startOffset counts as zero; for example, i=-150, startOffset=50 and range
        // 200 give scale 0.5.
        val scrollDist = (abs(i) - startOffset).takeIf { it > 0 } ?: 0
        val needSend = if (scrollDist < scrollMaxDist) {
            val scale = scrollDist / scrollMaxDist.toFloat()
            /* 变换过程只取阈值大小的变化刷新 */
            if (step > 0 && progress.value != 1f && progress.value != 0f) {
                // A null value counts as 0 here; reaching the full range always sends 1f.
                val absDist = abs(scale - (progress.value ?: 0f))
                if (absDist < step) {
                    null
                } else scale
            } else scale
        } else 1f
        needSend?.let {
            progress.setIfChanged(needSend)
        }
    })
    return progress
}
