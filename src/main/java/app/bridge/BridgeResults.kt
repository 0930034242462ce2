package app.bridge

import app.util.gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * Replies a native bridge handler gives back to the page through DSBridge's CompletionHandler:
 * the request's own fields are echoed with `success`, `msg` and, on success, `data`.
 */
fun successResult(request: JSONObject, data: Map<String, Any?> = emptyMap(), msg: String = ""): JSONObject =
    JSONObject(request.toString()).put("success", true).put("msg", msg).put("data", JSONObject(data))

fun failResult(request: JSONObject, msg: String): JSONObject =
    JSONObject(request.toString()).put("success", false).put("msg", msg)

/** A success reply whose `data` is a list (e.g. the office search history), each item as its JSON. */
fun successResult(request: JSONObject, data: List<Any?>, msg: String = ""): JSONObject =
    JSONObject(request.toString()).put("success", true).put("msg", msg).put("data", JSONArray(gson.toJson(data)))
