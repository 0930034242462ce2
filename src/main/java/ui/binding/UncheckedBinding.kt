package ui.binding

import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * A `by` delegate that hands out the binding T of its host R; [ViewBindingDelegate] passes it the
 * host without a type check.
 */
interface UncheckedBinding<in R, T : ViewBinding> : ReadOnlyProperty<R, T>
