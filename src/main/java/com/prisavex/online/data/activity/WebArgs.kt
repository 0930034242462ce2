/*
 * Open, serializable WebPage arguments; WebPage intercepts navigation when url is blank.
 */
package com.prisavex.online.data.activity

import java.io.Serializable

open class WebArgs(val url: String, val title: String = "", val isHeadTitle: Boolean = true) : Serializable
