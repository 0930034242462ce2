/*
 * Holds a nullable, serializable list of feature items. Each item carries optional texts, a type
 * code and an integer icon id that defaults to 0.
 */
package com.prisavex.online.data.bean.residence

import java.io.Serializable

data class ResidenceFeatureBean(
		var itemVoList: List<Item>? = null) : Serializable {
	data class Item(
			var description: String? = null,
			var typeDesc: String? = null,
			var type: String? = null,
			var iconId: Int = 0) : Serializable
}
