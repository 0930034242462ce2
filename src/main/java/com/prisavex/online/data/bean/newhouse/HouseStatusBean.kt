/*
 * Requires a status string; id and citySimple are optional and null unless passed.
 */
package com.prisavex.online.data.bean.newhouse

class HouseStatusBean(val id: Long? = null, val status: String, val citySimple: String? = null)
