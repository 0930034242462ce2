package app.util

// Serializes this object with Gson and returns its top-level fields as strings
fun Any.toStringMap(): Map<String, String> {
    val map: MutableMap<String, String> = HashMap()
    try {
        val jsonObject = gson.toJsonTree(this).asJsonObject
        jsonObject.keySet().forEach {
            // A non-primitive field throws, leaving only the fields read so far.
            map[it] = jsonObject[it].asString
        }
    } catch (e: Throwable) {
    }
    return map
}
