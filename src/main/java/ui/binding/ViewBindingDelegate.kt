package ui.binding

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import app.lifecycle2.bindMethod
import app.lifecycle2.inflateMethod
import app.lifecycle2.inflateMethodWithViewGroup
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * `val ui by ViewBindingDelegate(XBinding::class.java, host)`: the binding is made on first access
 * and kept until the host's view goes away. The host is an Activity (the binding becomes its
 * content view), a Fragment (binds the fragment's view), a Dialog's owner lifecycle (the binding
 * becomes the dialog's content view) or a LayoutInflater (a custom ViewGroup inflates the layout
 * into itself).
 */
class ViewBindingDelegate<T : ViewBinding> private constructor(
    private val delegate: UncheckedBinding<*, T>
) : ReadOnlyProperty<Any, T> {

    constructor(clazz: Class<T>, activity: Activity) : this(ActivityViewBinding(clazz, activity))

    constructor(clazz: Class<T>, fragment: Fragment) : this(FragmentViewBinding(clazz, fragment))

    constructor(clazz: Class<T>, lifecycle: Lifecycle?) : this(DialogViewBinding(clazz, lifecycle))

    constructor(clazz: Class<T>, inflater: LayoutInflater) : this(ViewGroupViewBinding(clazz, inflater))

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T =
        (delegate as UncheckedBinding<Any, T>).getValue(thisRef, property)
}

inline fun <reified T : ViewBinding> Activity.viewBinding() = ViewBindingDelegate(T::class.java, this)

inline fun <reified T : ViewBinding> Fragment.viewBinding() = ViewBindingDelegate(T::class.java, this)

@Suppress("UNCHECKED_CAST")
class ActivityViewBinding<T : ViewBinding>(clazz: Class<T>, activity: Activity) : ActivityBinding<T>(activity) {
    private val inflate = clazz.inflateMethod()

    override fun getValue(thisRef: Activity, property: KProperty<*>): T = binding ?: (inflate.invoke(null, thisRef.layoutInflater) as T).also {
        thisRef.setContentView(it.root)
        attachLifecycleFragment(thisRef)
        binding = it
    }
}

@Suppress("UNCHECKED_CAST")
class FragmentViewBinding<T : ViewBinding>(clazz: Class<T>, fragment: Fragment) : FragmentBinding<T>(fragment) {
    private val bind = clazz.bindMethod()
    private val inflate = clazz.inflateMethod()

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = _binding ?: (
        thisRef.view?.let { bind.invoke(null, it) } ?: inflate.invoke(null, thisRef.layoutInflater)
    ).let { it as T }.also { _binding = it }
}

@Suppress("UNCHECKED_CAST")
class DialogViewBinding<T : ViewBinding>(clazz: Class<T>, lifecycle: Lifecycle?) : DialogBinding<T>(lifecycle) {
    private val inflate = clazz.inflateMethod()

    override fun getValue(thisRef: Dialog, property: KProperty<*>): T = _binding ?: (inflate.invoke(null, thisRef.layoutInflater) as T).also {
        thisRef.setContentView(it.root)
        _binding = it
    }
}

@Suppress("UNCHECKED_CAST")
class ViewGroupViewBinding<T : ViewBinding>(clazz: Class<T>, private val inflater: LayoutInflater) : UncheckedBinding<ViewGroup, T> {
    private val inflate = clazz.inflateMethodWithViewGroup()
    private var binding: T? = null

    override fun getValue(thisRef: ViewGroup, property: KProperty<*>): T = binding ?: (inflate.invoke(null, inflater, thisRef) as T).also { binding = it }
}
