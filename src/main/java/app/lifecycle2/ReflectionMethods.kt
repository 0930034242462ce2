/*
 * Looks up public methods named bind or inflate on a class by their exact parameter types;
 * getMethod throws NoSuchMethodException when no public method matches.
 */
package app.lifecycle2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.lang.reflect.Method

fun <T> Class<T>.bindMethod(): Method = getMethod("bind", View::class.java)

fun <T> Class<T>.inflateMethod(): Method = getMethod("inflate", LayoutInflater::class.java)

/**
 * This lookup needs exactly the two listed parameter types, so an inflate overload with an extra
 * third parameter does not match.
 */
fun <T> Class<T>.inflateMethodWithViewGroup(): Method =
    getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
