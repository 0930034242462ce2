package app.util

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The colour value of a colour resource, read with the fragment's context. */
@ColorInt
fun colorOf(fragment: Fragment, @ColorRes id: Int): Int = ContextCompat.getColor(fragment.requireContext(), id)

/** The colour value of a colour resource, read with this context (an activity's own). */
@ColorInt
fun android.content.Context.colorOf(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)
