/*
 * Hot gardens and hot rooms groups; either may be null.
 */
package com.prisavex.online.data.bean.main.search

data class SearchHotRecommendResponse(
    val hotGardens: HotBean?,
    val hotRooms: HotBean?
)
