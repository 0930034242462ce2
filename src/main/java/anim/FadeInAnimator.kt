/*
 * Builds a single 300 ms linear animation of the view's alpha from startAlpha up to fully opaque.
 * Each call returns a new, unstarted animator, so the caller must start it.
 */
package anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeInAnimator(
    val startAlpha: Float = 0f
) : AnimatorProvider {

    override fun provideAnimators(view: View): Array<Animator> {
        val animator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f)
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        return arrayOf(animator)
    }

    companion object

}
