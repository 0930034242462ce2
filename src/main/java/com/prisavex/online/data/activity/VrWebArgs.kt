/*
 * Arguments for VrWebPage, which intercepts a blank url; house accepts Any.
 */
package com.prisavex.online.data.activity

import java.io.Serializable

class VrWebArgs(val house: Any, val url: String, val title: String = "") : Serializable
