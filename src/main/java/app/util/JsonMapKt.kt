package app.util

// Serializes this object with Gson and returns its top-level fields as strings
fun Any.toStringMap(): Map<String, String> {
    val map: MutableMap<String, String> = HashMap()
    try {
        val jsonObject = gson.toJsonTree(this).asJsonObject
        jsonObject.keySet().forEach {
            // A non-primitive field is stored as its JSON text.
            val value = jsonObject[it]
            map[it] = if (value.isJsonPrimitive) value.asString else value.toString()
        }
    } catch (e: Throwable) {
    }
    return map
}
