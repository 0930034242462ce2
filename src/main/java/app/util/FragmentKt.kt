/*
 * Stores a Serializable argument under "ARGS_KEY", returning the fragment for chaining.
 */
package app.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable

fun Fragment.withArgs(args: Serializable) = apply {
    arguments = Bundle().apply {
        putSerializable("ARGS_KEY", args)
    }
}
