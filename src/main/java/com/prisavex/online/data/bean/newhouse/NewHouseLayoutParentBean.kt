/*
 * Serializable named group holding a list of layouts.
 */
package com.prisavex.online.data.bean.newhouse

import java.io.Serializable

data class NewHouseLayoutParentBean (val layouts: List<NewHouseLayoutBean>, val name: String): Serializable
