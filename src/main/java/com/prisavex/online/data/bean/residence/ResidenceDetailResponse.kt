/*
 * Wraps a room's details with optional recommended rooms, questions and broker picture strings.
 */
package com.prisavex.online.data.bean.residence

data class ResidenceDetailResponse(
        val room: ResidenceBean,
        val recommends: List<ResidenceBean>? = null,
        val questions: List<String>? = null,
        val brokerPics: List<String>? = null
)
