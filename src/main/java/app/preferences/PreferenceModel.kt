package app.preferences

import kotlin.reflect.KClass

/**
 * Marks a model that ModelStore keeps whole, as JSON under its class's simple name.
 */
interface PreferenceModel

fun <T : PreferenceModel> T.save(): T = ModelStore.saveInstance(this)

/**
 * The stored (or freshly made) instance of the class, else defaultValue.
 */
fun <T : PreferenceModel> KClass<T>.model(defaultValue: T?): T = (ModelStore.getInstance(java) ?: defaultValue)!!
