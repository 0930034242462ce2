/*
 * One default-configured Gson instance shared by code such as toStringMap.
 */
package app.util

import com.google.gson.Gson

val gson: Gson = Gson()
