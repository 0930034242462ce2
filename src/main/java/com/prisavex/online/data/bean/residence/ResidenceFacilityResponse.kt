/*
 * Carries two non-null, serializable lists of facility entries, one for basic facilities and one
 * for household appliances.
 */
package com.prisavex.online.data.bean.residence

import java.io.Serializable

data class ResidenceFacilityResponse(
	
	/* 基础设施 */
	var basicFacility: List<ResidenceFacilityBean>,
	
	/* 家用电器 */
	var kitchenAndBathFacility: List<ResidenceFacilityBean>
) : Serializable
