package app.transition

import android.graphics.drawable.Drawable
import coil.target.Target

/** [Target] that also exposes the currently displayed [Drawable]. */
interface TransitionTarget : Target {

    /** Return the currently displayed [Drawable]. */
     val drawable : Drawable?
}
