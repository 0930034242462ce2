/*
 * Contract for objects that build the animators to run on a given view.
 */
package anim

import android.animation.Animator
import android.view.View

interface AnimatorProvider {
    fun provideAnimators(view: View): Array<Animator>
}
